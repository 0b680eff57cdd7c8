/*
 * Fills six view fields of LevelActivity from a source view: a title, three text views and two
 * image views. Each lookup throws if its id is missing or of another type. unbind clears every
 * field and then the target; calling it again throws because target is already null.
 */
package com.melsatec.mine.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class LevelActivity_ViewBinding<T extends LevelActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LevelActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The field named title is bound to R.id.zb_eui_edit, the same id the title bars of
        // ChongzhiResultSuccessActivity and FirstBindZhiFuBao use.
        target.title = Utils.findRequiredViewAsType(source, R.id.zb_eui_edit, "field 'title'", TCActivityTitle.class);
        target.tvExprience = Utils.findRequiredViewAsType(source, R.id.tv_level_exprience, "field 'tvExprience'", TextView.class);
        target.tvLessExprience = Utils.findRequiredViewAsType(source, R.id.tv_level_lessexprience, "field 'tvLessExprience'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local so the null check and the clearing below work on the same
        // reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.tvExprience = null;
        target.tvLessExprience = null;
        target.tvLevel = null;
        target.imageView = null;
        target.img1 = null;

        this.target = null;
    }
}

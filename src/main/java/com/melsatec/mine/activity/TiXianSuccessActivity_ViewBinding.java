/*
 * Binds and clears the title field of TiXianSuccessActivity. The constructor looks the view up in
 * the given source and assigns it, and unbind sets the field back to null and drops the target.
 */
package com.melsatec.mine.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

/**
 * Binds the title of TiXianSuccessActivity (its @BindView), as ButterKnife generates it; the id
 * must exist in the layout.
 */
public class TiXianSuccessActivity_ViewBinding<T extends TiXianSuccessActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TiXianSuccessActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.zbEuiEdit = Utils.findRequiredViewAsType(source, R.id.zb_eui_edit, "field 'zbEuiEdit'", TCActivityTitle.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.zbEuiEdit = null;

        this.target = null;
    }
}

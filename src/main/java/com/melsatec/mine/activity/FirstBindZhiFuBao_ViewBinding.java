/*
 * Assigns FirstBindZhiFuBao's title and bind button from a source view, throwing when either id is
 * missing or of another type, and nulls both in unbind. No click listeners are set here; the
 * activity adds them in initData. Calling unbind twice throws.
 */
package com.melsatec.mine.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class FirstBindZhiFuBao_ViewBinding<T extends FirstBindZhiFuBao> implements Unbinder {
    protected T target;

    @UiThread
    public FirstBindZhiFuBao_ViewBinding(T target, View source) {
        this.target = target;

        target.zbEuiEdit = Utils.findRequiredViewAsType(source, R.id.zb_eui_edit, "field 'zbEuiEdit'", TCActivityTitle.class);
        target.btnBind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'btnBind'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.zbEuiEdit = null;
        target.btnBind = null;

        this.target = null;
    }
}

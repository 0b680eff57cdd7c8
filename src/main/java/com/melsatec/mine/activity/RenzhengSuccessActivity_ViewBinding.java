/*
 * Fills RenzhengSuccessActivity's title bar and OK button from the inflated layout and clears them
 * again on unbind. It attaches no listeners, because the activity sets them itself.
 */
package com.melsatec.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class RenzhengSuccessActivity_ViewBinding<T extends RenzhengSuccessActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RenzhengSuccessActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TCActivityTitle.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since this.target is nulled at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.btnOk = null;

        this.target = null;
    }
}

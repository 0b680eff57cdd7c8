/*
 * Looks up the title and the two text views of ChongzhiResultSuccessActivity in a source view and
 * assigns them to its fields, each lookup throwing if the id is missing or of another type. unbind
 * nulls the fields and the target, and throws on a second call.
 */
package com.melsatec.mine.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class ChongzhiResultSuccessActivity_ViewBinding<T extends ChongzhiResultSuccessActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ChongzhiResultSuccessActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.zbEuiEdit = Utils.findRequiredViewAsType(source, R.id.zb_eui_edit, "field 'zbEuiEdit'", TCActivityTitle.class);
        target.paySuccess = Utils.findRequiredViewAsType(source, R.id.pay_success, "field 'paySuccess'", TextView.class);
        target.goStore = Utils.findRequiredViewAsType(source, R.id.go_store, "field 'goStore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means this binding was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.zbEuiEdit = null;
        target.paySuccess = null;
        target.goStore = null;

        this.target = null;
    }
}

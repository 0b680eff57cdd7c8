/*
 * Binds the six view fields of ChangeZFActivty from a source view and clears them again in unbind.
 * No listeners are set here, because the activity wires its own button. A second unbind throws,
 * since target is already null.
 */
package com.melsatec.mine.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class ChangeZFActivty_ViewBinding<T extends ChangeZFActivty> implements Unbinder {
    protected T target;

    @UiThread
    public ChangeZFActivty_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws on a missing or wrongly typed view, so the layout must contain all
        // six ids.
        target.accountBack = Utils.findRequiredViewAsType(source, R.id.account_back, "field 'accountBack'", TCActivityTitle.class);
        target.oldNoEdit = Utils.findRequiredViewAsType(source, R.id.old_no_edit, "field 'oldNoEdit'", TextView.class);
        target.newNoEdit = Utils.findRequiredViewAsType(source, R.id.new_no_edit, "field 'newNoEdit'", EditText.class);
        target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
        target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
        target.btnTixian = Utils.findRequiredViewAsType(source, R.id.btn_tixian, "field 'btnTixian'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.accountBack = null;
        target.oldNoEdit = null;
        target.newNoEdit = null;
        target.nameEdit = null;
        target.tipText = null;
        target.btnTixian = null;

        this.target = null;
    }
}

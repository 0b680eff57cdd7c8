/*
 * Binds ChangePhoneActivity's view fields to views found in a source view and wires the code link
 * and finish button to the activity's onClick through debounced listeners. The constructor does
 * every lookup at once, and unbind reverses it by clearing the fields and detaching the listeners.
 * unbind may run only once, because a second call finds target null and throws.
 */
package com.melsatec.mine.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class ChangePhoneActivity_ViewBinding<T extends ChangePhoneActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    protected T target;

    /**
     * The two clickable views are kept here so unbind can detach the listeners after the target's
     * fields are cleared.
     */
    private View phoneCodeView;
    private View finishView;

    @UiThread
    public ChangePhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.phoneBack = Utils.findRequiredViewAsType(source, R.id.phone_back, "field 'phoneBack'", TCActivityTitle.class);
        target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
        // findRequiredView throws when the id is missing, and the description names both the field
        // and the onClick method that depend on this view.
        View view =Utils.findRequiredView(source, R.id.tv_phonecode, "field 'tvPhonecode' and method 'onClick'");
        target.tvPhonecode = Utils.castView(view, R.id.tv_phonecode, "field 'tvPhonecode'", TextView.class);
        phoneCodeView = view;
        // DebouncingOnClickListener ignores clicks that arrive right after one it has just
        // handled, so a quick double tap does not send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.verifityCode = Utils.findRequiredViewAsType(source, R.id.verifity_code, "field 'verifityCode'", EditText.class);
        View view1 = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
        target.btnFinish = Utils.castView(view1, R.id.btn_finish, "field 'btnFinish'", Button.class);
        finishView =view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.phoneBack = null;
        target.phoneEdit = null;
        target.tvPhonecode = null;
        target.verifityCode = null;
        target.btnFinish = null;
        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        phoneCodeView.setOnClickListener(null);
        phoneCodeView = null;
        finishView.setOnClickListener(null);
        finishView = null;

        this.target = null;
    }
}

/*
 * Binds PhoneValidationActivity's title bar and code TextView by id, and routes taps on the code
 * text and the next-step button to its onClick. unbind nulls both fields, then detaches both
 * listeners. The next-step button has no activity field, so this class is the only holder of that
 * view for unbind. A second unbind throws because target is already null.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;

public class PhoneValidationActivity_ViewBinding<T extends PhoneValidationActivity> implements Unbinder {
    protected T target;

    private View viewTvPhoneCode;
    private View viewBtnNextStep;

    @UiThread
    public PhoneValidationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // No listener is added to phone_back here; the activity sets its return listener itself in
        // initListeners.
        target.phoneBack = Utils.findRequiredViewAsType(source, R.id.phone_back, "field 'phoneBack'", TCActivityTitle.class);
        view = Utils.findRequiredView(source, R.id.tv_phonecode, "field 'tvPhoneCode' and method 'onClick'");
        target.tvPhoneCode = Utils.castView(view, R.id.tv_phonecode, "field 'tvPhoneCode'", TextView.class);
        viewTvPhoneCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The description names only the method, because no field receives this view; it is looked
        // up just to attach the listener.
        view = Utils.findRequiredView(source, R.id.btn_nextstep, "method 'onClick'");
        viewBtnNextStep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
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
        // Fails on a repeated unbind instead of dereferencing the already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.phoneBack = null;
        target.tvPhoneCode = null;

        // Each listener is detached before its view reference is dropped, so the views stop
        // holding the activity through the listener.
        viewTvPhoneCode.setOnClickListener(null);
        viewTvPhoneCode = null;
        viewBtnNextStep.setOnClickListener(null);
        viewBtnNextStep = null;

        this.target = null;
    }
}

/*
 * Binds the registration screen's views to fields of the activity and routes taps on four views to
 * the activity's single onClick method. The constructor looks up each view by resource id in the
 * given root view, stores typed references on the target, and attaches debouncing click listeners.
 * It also keeps its own references to the clickable views so that unbind can detach those
 * listeners later. Unbind is meant to be called once, after which the target's view fields are
 * null.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled at the end of unbind, so null here means the bindings are
     * already cleared.
     */
    protected T target;
    /**
     * Held only so unbind can remove this view's listener; the same holds for the three view
     * fields below.
     */
    private View getCodeView;
    private View registerView;
    private View backView;
    private View agreementView;

    @UiThread
    public RegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view: the raw view is looked up once, then both cast into the
        // target field and given a listener.
        View view;
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'edit_phone'", EditText.class);
        target.edit_verification = Utils.findRequiredViewAsType(source, R.id.register_verification, "field 'edit_verification'", EditText.class);
        target.edit_nickname = Utils.findRequiredViewAsType(source, R.id.register_nickname, "field 'edit_nickname'", EditText.class);
        target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.register_pwd, "field 'edit_pwd'", EditText.class);
        target.edit_first_psd = Utils.findRequiredViewAsType(source, R.id.register_first_psd, "field 'edit_first_psd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.register_tv_getcode, "field 'register_tv_getcode' and method 'onClick'");
        target.register_tv_getcode = Utils.castView(view, R.id.register_tv_getcode, "field 'register_tv_getcode'", TextView.class);
        this.getCodeView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap on get-code or
        // register reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_btn_login, "field 'btnRegister' and method 'onClick'");
        target.btnRegister = Utils.castView(view, R.id.register_btn_login, "field 'btnRegister'", Button.class);
        this.registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The back and agreement views get no target field, only a listener and the reference kept
        // here.
        view = Utils.findRequiredView(source, R.id.register_btn_back, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_xy, "method 'onClick'");
        this.agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and fails here instead of touching already-cleared
        // fields.
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.edit_phone = null;
        t.edit_verification = null;
        t.edit_nickname = null;
        t.edit_pwd = null;
        t.edit_first_psd = null;
        t.register_tv_getcode = null;
        t.btnRegister = null;
        t.progressBar = null;
        // Removing the listeners drops the anonymous listeners that capture target, so the views
        // no longer hold the activity through them.
        this.getCodeView.setOnClickListener(null);
        this.getCodeView = null;
        this.registerView.setOnClickListener(null);
        this.registerView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.agreementView.setOnClickListener(null);
        this.agreementView = null;
        // Cleared last, after every field and listener, so that a later call is caught by the
        // check above.
        this.target = null;
    }
}

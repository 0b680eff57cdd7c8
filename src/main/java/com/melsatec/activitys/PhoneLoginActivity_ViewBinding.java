/*
 * Wires the login layout's views into a PhoneLoginActivity and routes taps to its onClick. The
 * constructor looks up each view by id in the source view and assigns it to the matching activity
 * field. Four of those views also get a debounced click listener, and their views are kept in
 * private fields so unbind can detach the listeners after the activity's fields are nulled.
 * Binding happens once in the constructor. unbind may run only once: after it, target is null and
 * a second call throws.
 */
package com.melsatec.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class PhoneLoginActivity_ViewBinding<T extends PhoneLoginActivity> implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * These four fields are the only handles unbind still has for detaching listeners, because the
     * matching activity fields are nulled before the listeners are removed.
     */
    private View viewLoginBack;
    private View viewLoginBtn;
    private View viewTvForget;
    private View viewTvRegister;

    @UiThread
    public PhoneLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description string if login_back is absent from the
        // layout, so a missing id stops binding here rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.login_back, "field 'loginBack' and method 'onClick'");
        target.loginBack = Utils.castView(view, R.id.login_back, "field 'loginBack'", ImageView.class);
        viewLoginBack = view;
        // All four listeners forward to the same target.onClick, which must tell the views apart
        // by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These four views are bound without listeners, so unbind only nulls their fields.
        target.loginEditAccount = Utils.findRequiredViewAsType(source, R.id.login_edit_account, "field 'loginEditAccount'", EditText.class);
        target.loginLl1 = Utils.findRequiredViewAsType(source, R.id.login_ll1, "field 'loginLl1'", LinearLayout.class);
        target.loginEditPsd = Utils.findRequiredViewAsType(source, R.id.login_edit_psd, "field 'loginEditPsd'", EditText.class);
        target.loginLl2 = Utils.findRequiredViewAsType(source, R.id.login_ll2, "field 'loginLl2'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
        viewLoginBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onClick'");
        target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
        viewTvForget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
        target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
        viewTvRegister = view;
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
        // Guards against a second unbind, or one after the bindings were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loginBack = null;
        target.loginEditAccount = null;
        target.loginLl1 = null;
        target.loginEditPsd = null;
        target.loginLl2 = null;
        target.loginBtn = null;
        target.tvForget = null;
        target.tvRegister = null;

        // Removing each listener drops the view's reference to the anonymous listener, which in
        // turn holds the activity.
        viewLoginBack.setOnClickListener(null);
        viewLoginBack = null;
        viewLoginBtn.setOnClickListener(null);
        viewLoginBtn = null;
        viewTvForget.setOnClickListener(null);
        viewTvForget = null;
        viewTvRegister.setOnClickListener(null);
        viewTvRegister = null;

        // Cleared last, so the null check above catches any later call.
        this.target = null;
    }
}

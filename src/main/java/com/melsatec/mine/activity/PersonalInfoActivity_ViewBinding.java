/*
 * Connects the personal-info screen's views to its PersonalInfoActivity: the constructor looks up
 * each view by id, stores it in a target field and, for nine of them, installs a click listener,
 * while unbind reverses all of that. Every click listener forwards to the same
 * target.onClick(View), so that method must tell the rows apart by the view's id. The binding
 * keeps its own references to the nine clickable views because three of them have no field on the
 * target and would otherwise be unreachable when listeners must be removed. Construction must
 * happen on the UI thread, and unbind may run only once.
 */
package com.melsatec.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.widget.TCActivityTitle;
import com.melsatec.ui.widget.TCLineControllerView;

/**
 * Generic over T so that a subclass of PersonalInfoActivity can reuse the binding and still have
 * its inherited annotated fields filled.
 */
public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> implements Unbinder {
    protected T target;

    /**
     * These nine fields exist only so that unbind can detach click listeners. viewPersonRl,
     * viewPersonRl2 and viewModifyPassword are the only handle on those views, since the target
     * has no field for them.
     */
    private View viewPersonSignature;

    private View viewAuthentication;

    private View viewPersonSex;

    private View viewFeihuId;

    private View viewPersonBinding;

    private View viewPersonNick;

    private View viewPersonRl;

    private View viewPersonRl2;

    private View viewModifyPassword;

    /**
     * Requires the inflated layout as source. A missing id makes findRequiredView throw an
     * IllegalStateException whose message includes the quoted description, and a view of the wrong
     * class makes castView throw, so layout and activity must match before the screen opens.
     */
    @UiThread
    public PersonalInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The background image, head image and title bar are bound for display only and get no
        // listener here.
        target.personImgBg = Utils.findRequiredViewAsType(source, R.id.person_imgBg, "field 'personImgBg'", ImageView.class);
        target.personHeadImg = Utils.findRequiredViewAsType(source, R.id.person_headImg, "field 'personHeadImg'", ImageView.class);
        View view;
        // Found once as a plain View and then cast, because the same view object serves both as
        // the typed field and as the thing that receives the listener.
        view = Utils.findRequiredView(source, R.id.person_signature, "field 'person_signature' and method 'onClick'");
        target.person_signature = Utils.castView(view, R.id.person_signature, "field 'person_signature'", TCLineControllerView.class);
        viewPersonSignature = view;
        // DebouncingOnClickListener from ButterKnife drops a click that arrives while a previous
        // one is still being handled, which prevents a quick double tap from opening a screen
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each of the nine rows ends up in this single handler, so adding a row means
                // adding a branch on its id in the activity's onClick.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.authentication, "field 'authentication' and method 'onClick'");
        target.authentication = Utils.castView(view, R.id.authentication, "field 'authentication'", TCLineControllerView.class);
        viewAuthentication = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.person_btn_back = Utils.findRequiredViewAsType(source, R.id.person_btn_back, "field 'person_btn_back'", TCActivityTitle.class);
        view = Utils.findRequiredView(source, R.id.person_sex, "field 'tclSex' and method 'onClick'");
        target.tclSex = Utils.castView(view, R.id.person_sex, "field 'tclSex'", TCLineControllerView.class);
        viewPersonSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.feihu_id, "field 'tclFeihuId' and method 'onClick'");
        target.tclFeihuId = Utils.castView(view, R.id.feihu_id, "field 'tclFeihuId'", TCLineControllerView.class);
        viewFeihuId = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_binding, "field 'bindPhone' and method 'onClick'");
        target.bindPhone = Utils.castView(view, R.id.person_binding, "field 'bindPhone'", TCLineControllerView.class);
        viewPersonBinding = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_nick, "field 'person_nick' and method 'onClick'");
        target.person_nick = Utils.castView(view, R.id.person_nick, "field 'person_nick'", TCLineControllerView.class);
        viewPersonNick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This row only has a click target and no field, so the local reference stored in
        // viewPersonRl is the binding's sole link to it.
        view = Utils.findRequiredView(source, R.id.person_rl, "method 'onClick'");
        viewPersonRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_rl2, "method 'onClick'");
        viewPersonRl2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_password, "method 'onClick'");
        viewModifyPassword = view;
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
        // A second unbind finds target already null and throws, which makes a double teardown
        // visible instead of silently calling methods on nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the target's view fields lets the activity drop the view tree, and any later use
        // of these fields after unbind fails fast with a NullPointerException.
        target.personImgBg = null;
        target.personHeadImg = null;
        target.person_signature = null;
        target.authentication = null;
        target.person_btn_back = null;
        target.tclSex = null;
        target.tclFeihuId = null;
        target.bindPhone = null;
        target.person_nick = null;

        // Removing each listener breaks the link from view to anonymous listener to target,
        // because each listener captured the final target parameter.
        viewPersonSignature.setOnClickListener(null);
        viewPersonSignature = null;
        viewAuthentication.setOnClickListener(null);
        viewAuthentication = null;
        viewPersonSex.setOnClickListener(null);
        viewPersonSex = null;
        viewFeihuId.setOnClickListener(null);
        viewFeihuId = null;
        viewPersonBinding.setOnClickListener(null);
        viewPersonBinding = null;
        viewPersonNick.setOnClickListener(null);
        viewPersonNick = null;
        viewPersonRl.setOnClickListener(null);
        viewPersonRl = null;
        viewPersonRl2.setOnClickListener(null);
        viewPersonRl2 = null;
        viewModifyPassword.setOnClickListener(null);
        viewModifyPassword = null;

        // Cleared last, so this.target also acts as the flag that the guard above checks.
        this.target = null;
    }
}

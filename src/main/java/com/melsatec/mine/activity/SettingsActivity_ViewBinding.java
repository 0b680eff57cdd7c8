/*
 * Binds a SettingsActivity's views to its fields and click handling, then undoes that binding. The
 * constructor finds each view in the given source by id. It assigns four of those views to target
 * fields and gives eight of them a debouncing listener that forwards each click to target.onClick.
 * Each clicked view is also kept in a private field. unbind clears the four target fields,
 * detaches all eight listeners and drops every reference, so it can succeed only once; a second
 * call throws IllegalStateException.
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

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * Each of these fields holds a clickable view so unbind can remove its listener; the last five
     * have no target field, so these are the only references kept to them.
     */
    private View clearCacheView;
    private View rlVersionView;
    private View switchButtonView;
    private View blacklistView;
    private View faqView;
    private View aboutUsView;
    private View giveUsScoreView;
    private View launchLoginView;

    @UiThread
    public SettingsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Fails if the id is absent or the view is not a TCActivityTitle; the quoted text names
        // the field in that error.
        target.back = Utils.findRequiredViewAsType(source, R.id.identity_return, "field 'back'", TCActivityTitle.class);
        View view;
        // One lookup serves both the field and the listener, and castView then checks the type, so
        // a missing view and a wrong type give separate errors.
        view = Utils.findRequiredView(source, R.id.clear_cache, "field 'clearCache' and method 'onClick'");
        target.clearCache = Utils.castView(view, R.id.clear_cache, "field 'clearCache'", TCLineControllerView.class);
        clearCacheView = view;
        // Every listener calls the same target.onClick, which must tell the views apart by the id
        // of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_version, "field 'rlVersion' and method 'onClick'");
        target.rlVersion = Utils.castView(view, R.id.rl_version, "field 'rlVersion'", TCLineControllerView.class);
        rlVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.switch_button, "field 'switchButton' and method 'onClick'");
        target.switchButton = Utils.castView(view, R.id.switch_button, "field 'switchButton'", ImageView.class);
        switchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Only the click handler is bound for this view, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.lcv_blacklist, "method 'onClick'");
        blacklistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.lcv_faq, "method 'onClick'");
        faqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.lcv_about_us, "method 'onClick'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.lcv_give_us_score, "method 'onClick'");
        giveUsScoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_launch_login, "method 'onClick'");
        launchLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Reading into a local lets the null check run before any field or listener is touched.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields stops the activity from holding views of a layout it no longer uses.
        target.back = null;
        target.clearCache = null;
        target.rlVersion = null;
        target.switchButton = null;

        // Removing each listener drops the anonymous listener's captured reference to target, so a
        // view kept elsewhere does not keep the activity alive.
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        rlVersionView.setOnClickListener(null);
        rlVersionView = null;
        switchButtonView.setOnClickListener(null);
        switchButtonView = null;
        blacklistView.setOnClickListener(null);
        blacklistView = null;
        faqView.setOnClickListener(null);
        faqView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        giveUsScoreView.setOnClickListener(null);
        giveUsScoreView = null;
        launchLoginView.setOnClickListener(null);
        launchLoginView = null;

        // Cleared last, so a second unbind fails the check above instead of touching views that
        // are already null.
        this.target = null;
    }
}

/*
 * Connects the dialog's fields to views in its inflated layout and sends clicks to its onClick.
 * The constructor looks up each required view by id, casts it to the field's type and assigns it
 * into the dialog. The three clickable views also get a listener that calls target.onClick, and
 * they are kept so unbind can detach them. unbind may be called only once: it clears the fields
 * and listeners, and a second call throws.
 */
package com.melsatec.zhibo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class LyXiaZhuDialog_ViewBinding<T extends LyXiaZhuDialog> implements Unbinder {
    /**
     * The dialog whose fields are filled. It is null after unbind, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * Clickable views, kept only so unbind can remove their listeners.
     */
    private View chargeView;
    private View allInView;
    private View commitView;

    @UiThread
    public LyXiaZhuDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout. The quoted text names the field
        // in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvHubi = Utils.findRequiredViewAsType(source, R.id.tv_hubi, "field 'tvHubi'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.charge, "field 'charge' and method 'onClick'");
        target.charge = Utils.castView(view, R.id.charge, "field 'charge'", Button.class);
        chargeView = view;
        // The debouncing listener suppresses rapid repeated clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.all_in, "field 'allIn' and method 'onClick'");
        target.allIn = Utils.castView(view, R.id.all_in, "field 'allIn'", TextView.class);
        allInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.getHubi = Utils.findRequiredViewAsType(source, R.id.get_hubi, "field 'getHubi'", TextView.class);
        target.leftJoin = Utils.findRequiredViewAsType(source, R.id.left_join, "field 'leftJoin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.leftJoinCount = Utils.findRequiredViewAsType(source, R.id.left_join_count, "field 'leftJoinCount'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        final T target = this.target;
        // Guards against a second unbind, since the fields and listeners below are already gone by
        // then.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.tvHubi = null;
        target.charge = null;
        target.editText = null;
        target.allIn = null;
        target.getHubi = null;
        target.leftJoin = null;
        target.btnCommit = null;
        target.leftJoinCount = null;

        // Listeners are removed so these views no longer call back into a dialog whose fields have
        // been cleared.
        this.chargeView.setOnClickListener(null);
        this.chargeView = null;
        this.allInView.setOnClickListener(null);
        this.allInView = null;
        this.commitView.setOnClickListener(null);
        this.commitView = null;

        this.target = null;
    }
}

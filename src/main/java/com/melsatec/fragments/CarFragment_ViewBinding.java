/*
 * Connects a CarFragment to its layout: two views go into the fragment's fields, and two more get
 * click listeners that forward to the fragment's onClick with the clicked view. The clickable
 * views are also kept here so unbind can detach their listeners before dropping every reference;
 * calling unbind a second time throws.
 */
package com.melsatec.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class CarFragment_ViewBinding<T extends CarFragment> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the listener set on it.
     */
    private View rechargeView;
    private View buyView;

    @UiThread
    public CarFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gift_gridView, "field 'gridView'", GridView.class);
        target.tvHubi = Utils.findRequiredViewAsType(source, R.id.tv_gift_hubi, "field 'tvHubi'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_recharge, "method 'onClick'");
        rechargeView = view;
        // The debouncing listener lets one click through and drops clicks that follow in quick
        // succession, so a double tap does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onClick'");
        buyView = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gridView = null;
        target.tvHubi = null;

        rechargeView.setOnClickListener(null);
        rechargeView = null;
        buyView.setOnClickListener(null);
        buyView = null;

        this.target = null;
    }
}

/*
 * Connects a GiftFragment to its layout: four views go into the fragment's fields, and the
 * recharge image and the buy button both forward clicks to GiftFragment.onClick, which tells them
 * apart by view id. The clickable views are kept so unbind can remove their listeners; unbind then
 * nulls every field, and calling it again throws IllegalStateException.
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

public class GiftFragment_ViewBinding<T extends GiftFragment> implements Unbinder {
    protected T target;

    private View rechargeView;
    private View buyView;

    @UiThread
    public GiftFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Lookups throw if an id is missing from the layout or maps to another view type, so the
        // layout must hold all six ids.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gift_gridView, "field 'gridView'", GridView.class);
        target.tvHubi = Utils.findRequiredViewAsType(source, R.id.tv_gift_hubi, "field 'tvHubi'", TextView.class);
        target.rbSum = Utils.findRequiredViewAsType(source, R.id.rb_sum, "field 'rbSum'", TextView.class);
        target.yinCoin = Utils.findRequiredViewAsType(source, R.id.yin_coin, "field 'yinCoin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_recharge, "method 'onClick'");
        rechargeView = view;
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

        // Once these fields are null, GiftFragment.refreshCoins, which checks tvHubi and yinCoin
        // for null, skips its text updates.
        target.gridView = null;
        target.tvHubi = null;
        target.rbSum = null;
        target.yinCoin = null;

        rechargeView.setOnClickListener(null);
        rechargeView = null;
        buyView.setOnClickListener(null);
        buyView = null;

        this.target = null;
    }
}

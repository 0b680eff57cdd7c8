/*
 * Shop tab for mounts. onCreateView collects the goods of every mount in SysDataManager.mounts
 * that has goods and is available, shows them in a GiftAdapter2 grid and keeps the selection flags
 * on those goods. onClick either opens recharge or buys the selected goods through
 * ApiRequests.buyGoods. The outcome is reported by a toast, or by opening PayResultSuccessActivity
 * on success.
 */
package com.melsatec.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.SysDataEntity;
import com.melsatec.activitys.RechargeActivity;
import com.melsatec.mine.activity.PayResultSuccessActivity;

import app.adapter.GiftAdapter2;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.fragment.PageFragment;
import app.util.PrefsUtil;
import app.util.SysDataManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 座驾 page of the shop: the mounts of the catalogue that are for sale (their goods), one picked
 * at a time and bought with HB.
 */
public class CarFragment extends PageFragment {

    GridView gridView;
    TextView tvHubi;

    private GiftAdapter2 adapter;
    private List<SysDataEntity.SysGoodsNewBean> cars = new ArrayList<>();

    public static CarFragment newInstance() {
        CarFragment fragment = new CarFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation, so only the first call inflates; the mount list and
        // adapter are rebuilt on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car, container, false);
        }
        ButterKnife.bind(this, rootView);

        // The goods that sell each mount, while they are on the shelf.
        cars = new ArrayList<>();
        for (SysDataEntity.SysMountNewBean mount : SysDataManager.mounts) {
            SysDataEntity.SysGoodsNewBean goods = SysDataManager.getInstance().getGoodsByObjId(mount.getId());
            if (goods != null && SysDataManager.isGoodsAvailable(mount.getId())) {
                // Selection lives on the goods objects, so each rebuild clears it first; the buy
                // step later looks for the selected flag.
                goods.setSelected(false);
                cars.add(goods);
            }
        }
        adapter = new GiftAdapter2(getContext());
        gridView.setAdapter(adapter);
        adapter.setGifts(cars);
        adapter.setSelectListener(new GiftAdapter2.OnGiftSelectListener() {
            @Override
            public void onGiftSelected(int selectPos) {
                // Only selectPos stays selected and every other flag is cleared, so at most one
                // mount is chosen.
                for (int i = 0; i < cars.size(); i++) {
                    cars.get(i).setSelected(i == selectPos);
                }
                adapter.notifyDataSetChanged();
            }
        });
        showHubi();
        return rootView;
    }

    @Override
    protected void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        if (visible) {
            showHubi();
        }
    }

    public void onClick(View v) {
        // Only the recharge and buy ids are handled; a click on any other view does nothing.
        switch (v.getId()) {
            case R.id.img_recharge://充值
                startActivity(new Intent(getContext(), RechargeActivity.class));
                break;
            case R.id.btn_buy://购买
                SysDataEntity.SysGoodsNewBean car = null;
                // Takes the last selected goods; the select listener leaves at most one of them
                // selected.
                for (SysDataEntity.SysGoodsNewBean g : cars) {
                    if (g.isSelected()) {
                        car = g;
                    }
                }
                // With nothing picked, a toast asks for a choice and no request is sent.
                if (car == null) {
                    AppUtils.showToast("请选择座驾");
                    return;
                }
                // The goods id is parsed to an int for the request.
                ApiRequests.buyGoods(Integer.valueOf(car.getId()), 1, new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse result) {
                        if (result.success) {
                            AppUtils.showToast("购买成功");
                            Intent paySuccessIntent = new Intent(getActivity(), PayResultSuccessActivity.class);
                            paySuccessIntent.putExtra("isFromGift", false);
                            startActivity(paySuccessIntent);
                        } else {
                            Log.e("buyGoods", result.errMsg);
                            // Code 4202 gets the low-balance toast, 4203 the purchase-limit toast
                            // and any other failure a generic one; errMsg is only logged.
                            if (result.code == 4202) {
                                AppUtils.showToast("余额不足，请充值");
                            } else if (result.code == 4203) {
                                AppUtils.showToast("购买达到上限");
                            } else {
                                AppUtils.showToast("购买失败");
                            }
                        }
                    }
                });
                break;
        }
    }

    /** HB from the saved user info; from 10000 on in units of 万, cut to two decimals. */
    private void showHubi() {
        int hb = PrefsUtil.loadUserInfo(getContext()).getHb();
        if (tvHubi != null) {
            // Same display as BeautiFragment: 25000 becomes 2.50万, and values below 10000 are
            // shown as they are.
            tvHubi.setText(hb >= 10000 ? new BigDecimal(hb).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN) + "万" : hb + "");
        }
    }
}

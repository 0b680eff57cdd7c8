/*
 * Shop tab that shows fancy account numbers in a grid. onCreateView reuses the view kept in
 * rootView, wires the refresh and recharge buttons and starts a load. loadBeauties fetches the
 * list through ApiRequests and hands the parsed models to BeautiAdapter. showHubi redraws the
 * balance each time the page becomes visible.
 */
package com.melsatec.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.activitys.RechargeActivity;
import com.melsatec.mine.models.BeautiModel;

import app.adapter.BeautiAdapter;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.fragment.PageFragment;
import app.util.PrefsUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 靓号 page of the shop: the fancy account numbers for sale (each row buys its number), the HB
 * balance, a refresh of the list and the recharge entry.
 */
public class BeautiFragment extends PageFragment {

    GridView giftGridView;
    Button refreshBtn;
    TextView tvHubi;
    Button chongzhi;

    private BeautiAdapter adapter;

    public static BeautiFragment newInstance() {
        BeautiFragment fragment = new BeautiFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation, so the layout is inflated only once, but the binding,
        // adapter and listeners are set up again on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_beauti, container, false);
        }
        ButterKnife.bind(this, rootView);

        adapter = new BeautiAdapter(getContext());
        giftGridView.setAdapter(adapter);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBeauties();
            }
        });
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), RechargeActivity.class));
            }
        });
        showHubi();
        loadBeauties();
        return rootView;
    }

    @Override
    protected void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        // The balance is reread from saved user info each time the page shows, so a recharge made
        // elsewhere appears on return.
        if (visible) {
            showHubi();
        }
    }

    private void loadBeauties() {
        ApiRequests.loadShopAccountIdList(new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                if (result.success) {
                    // The JSON array is parsed into a List<BeautiModel>; the anonymous TypeToken
                    // subclass carries the element type that a plain List.class would lose.
                    List<BeautiModel> beauties = new Gson().fromJson(result.data.asJsonArray().toString(),
                            new TypeToken<List<BeautiModel>>() {
                            }.getType());
                    adapter.setBeauties(beauties);
                } else {
                    // On failure the grid keeps whatever it showed before, and only a log line is
                    // written.
                    Log.e("loadShopAccountIdList", result.errMsg);
                }
            }
        });
    }

    /** HB from the saved user info; from 10000 on in units of 万, cut to two decimals. */
    private void showHubi() {
        int hb = PrefsUtil.loadUserInfo(getContext()).getHb();
        // Nothing is written while tvHubi is unset.
        if (tvHubi != null) {
            // Example: 123456 moves to 12.3456, is cut down to 12.34 and shows as 12.34万. 10000
            // gives 1.00万, and 9999 stays 9999.
            tvHubi.setText(hb >= 10000 ? BigDecimal.valueOf(hb).movePointLeft(4).setScale(2, BigDecimal.ROUND_DOWN) + "万" : hb + "");
        }
    }
}

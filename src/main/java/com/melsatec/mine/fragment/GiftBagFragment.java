/*
 * Shows the user's bag gifts in a grid. initViews creates the adapter, and loadData fetches the
 * bag, parses it with Gson and hands the same list both to the adapter and to the shared
 * SysDataManager.bagItems.
 */
package com.melsatec.mine.fragment;

import android.util.Log;
import android.view.View;
import android.widget.GridView;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.Models.SysbagBean;

import app.adapter.GiftBagAdapter;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.fragment.BaseFragment;
import app.util.SysDataManager;

import java.util.List;

/**
 * 礼物 page of the bag: the gifts the user holds, with their counts. The loaded bag is also kept
 * in SysDataManager.bagItems, where the room's gift panel reads it.
 */
public class GiftBagFragment extends BaseFragment {

    private GiftBagAdapter adapter;

    public static GiftBagFragment newInstance() {
        return new GiftBagFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift_bag;
    }

    @Override
    protected void initViews(View view) {
        // The adapter is created here, so loadData's callback relies on initViews having run
        // first.
        adapter = new GiftBagAdapter(getContext());
        ((GridView) view.findViewById(R.id.bag_gridView)).setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        ApiRequests.loadBagGifts(new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                if (result.success) {
                    // The data array is turned back into a JSON string and parsed with a
                    // TypeToken, which keeps the element type of the generic list.
                    List<SysbagBean> bags = new Gson().fromJson(result.data.asJsonArray().toString(),
                            new TypeToken<List<SysbagBean>>() {
                            }.getType());
                    // Assigned only on success; after a failure the shared list keeps its earlier
                    // value.
                    SysDataManager.bagItems = bags;
                    adapter.setBags(bags);
                } else {
                    Log.e("loadBagGifts", result.errMsg);
                }
            }
        });
    }
}

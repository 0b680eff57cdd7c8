/*
 * Builds a scrollable list of gift records for one type and fills it from a paged server request,
 * adding more pages as the user scrolls to the bottom. The constructor inflates the layout, binds
 * recycleView and calls initView. initView sets up the list, requests the first 20 records from
 * offset 0 and attaches the scroll listener. The scroll listener calls loadMore, which requests 20
 * more starting at nextOffset, the value the previous response returned. The footer state gates
 * requests: Loading blocks new ones, TheEnd stops paging, and Normal allows the next.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.ui.recyclerloadmore.EndlessRecyclerOnScrollListener;
import com.melsatec.ui.recyclerloadmore.LoadingFooter;
import com.melsatec.ui.widget.SpaceItemDecoration2;
import com.melsatec.ui.wraprecyclerview.WrapRecyclerView;
import com.melsatec.zhibo.adapter.CaichiGiftAdapter;
import com.melsatec.zhibo.models.CaichigiftModel;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import app.util2.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaichiView {

    private Context context;
    private View rootView;

    @BindView(R.id.recycle_view)
    WrapRecyclerView recycleView;

    CaichiGiftAdapter adapter;

    private List<CaichigiftModel.ListBean> gifts;
    private CaichigiftModel giftModel;

    private LoadingFooter footer;
    /**
     * Passed unchanged to the adapter and to every request, and picks which record list is loaded.
     */
    private int type;

    /**
     * Holds the NextOffset value from the last successful response; the next page starts here.
     */
    private int nextOffset = 0;

    /*画面滑到底部自动加载回调*/
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(2) {
        @Override
        public void onLoadMore(View view) {
            super.onLoadMore(view);
            loadMore();

        }
    };

    public CaichiView(Context context, int type) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.caichi_view, null);
        ButterKnife.bind(this, rootView);

        this.type = type;

        // gifts must be non-null before initView runs, because a scroll can reach loadMore before
        // the first response arrives; while the list is empty, loadMore does nothing.
        gifts = new ArrayList<>();
        initView();

    }
    public View getView(){
        return rootView;
    }

    private void initView() {
        recycleView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        recycleView.setLayoutManager(manager);
        recycleView.addItemDecoration(new SpaceItemDecoration2(false));
        recycleView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CaichiGiftAdapter(context, type);
        recycleView.setAdapter(adapter);

        ApiRequests.getLuckLogsById(type, 0, 20, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject jsonObject = response.data.asJsonObject();
                    nextOffset = JsonUtils.optInt(jsonObject, "NextOffset");

                    // This local Type shadows the int field, so below this point in the callback,
                    // type means the Gson element type and not the request's type.
                    Type type = new TypeToken<List<CaichigiftModel.ListBean>>() {
                    }.getType();
                    JSONArray jsonArray = JsonUtils.optJSONArray(jsonObject, "List");
                    // The first page replaces gifts outright instead of appending, and later pages
                    // are added to this list.
                    gifts = new Gson().fromJson(jsonArray.toString(), type);
                    adapter.setGifts(gifts);

                } else {
                    Log.e("getLuckLogsById", response.errMsg);
                }

            }
        });
        recycleView.addOnScrollListener(scrollListener);
        // The footer is created here, synchronously, before any scroll can call loadMore, which
        // reads its state without a null check.
        if (footer == null)
            footer = new LoadingFooter(context);
    }

    private void loadMore() {
        if (gifts.size() > 0) {
            // skip while a page is loading or all pages are loaded
            if (footer.getState() == LoadingFooter.State.Loading || footer.getState() == LoadingFooter.State.TheEnd)
                return;

            // Setting Loading before sending the request makes the check above reject further
            // scroll triggers until the callback changes the state.
            footer.setState(LoadingFooter.State.Loading);
            adapter.setFooter(footer);
            ApiRequests.getLuckLogsById(type, nextOffset, 20, new ResultCallback() {
                @Override
                public void onResult(ApiResponse response) {
                    if (response.success) {
                        JSONObject jsonObject = response.data.asJsonObject();
                        nextOffset = JsonUtils.optInt(jsonObject, "NextOffset");

                        Type type = new TypeToken<List<CaichigiftModel.ListBean>>() {
                        }.getType();
                        JSONArray jsonArray = JsonUtils.optJSONArray(jsonObject, "List");
                        List<CaichigiftModel.ListBean> list = new Gson().fromJson(jsonArray.toString(), type);
                        // A null list marks the end, so no more pages are requested. A non-null
                        // list, even an empty one, sets the footer back to Normal, and the next
                        // scroll asks again from the new nextOffset.
                        if (list == null) {
                            footer.setState(LoadingFooter.State.TheEnd, false);
                            adapter.notifyLoadFinished();
                        } else {
                            footer.setState(LoadingFooter.State.Normal);
                            adapter.notifyLoadFinished();
                        }
                        if (list != null && list.size() > 0) {
                            gifts.addAll(list);
                            adapter.setGifts(gifts);
                        }

                    } else {
                        Log.e("getLuckLogsById", response.errMsg);
                        // A failed request also moves the footer to TheEnd, so later scrolls send
                        // nothing.
                        footer.setState(LoadingFooter.State.TheEnd, false);
                        adapter.notifyLoadFinished();
                    }

                }
            });
        }
    }

}

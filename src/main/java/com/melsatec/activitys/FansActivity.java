/*
 * Shows a paged, pull-to-refresh list of the user's followers, and opens a follower's community
 * page when one is tapped. initData sets up the views and sends the first getFollowers request at
 * offset 0. Its callback parses the JSON array with Gson, sorts it by level and hands it to
 * FansUserAdapter. Reaching the end of the list calls onLoadMoreRequested, which asks for the next
 * page at an offset equal to the current list size and re-sorts the merged list. Refresh and
 * load-more share fansList and the noMoreData flag, which a refresh resets.
 */
package com.melsatec.activitys;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.Models.FHFansUserInfo;
import com.melsatec.Models.OtherUserInfo;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.activitys.dynamic.OthersCommunityActivity;
import com.melsatec.adapters.FansUserAdapter;
import com.melsatec.ui.customviews.CustomLoadMoreView;
import com.melsatec.ui.widget.TCActivityTitle;
import com.melsatec.ui.widget.SpaceItemDecoration2;

import app.adapter.BaseItemAdapter;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.util.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the refresh layout's listener and as the adapter's click and load-more listener,
 * so these three callbacks drive every request after the first.
 */
public class FansActivity extends BaseActivity implements SwipeRefreshLayout
    .OnRefreshListener, BaseItemAdapter.OnItemClickListener, BaseItemAdapter.OnLoadMoreListener {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.back_btn)
    TCActivityTitle backBtn;
    @BindView(R.id.actionbar)
    FrameLayout actionbar;
    @BindView(R.id.swipe_target)
    RecyclerView recycleView;
    /**
     * Holds the last profile parsed in onItemClick, and is read only to pass its user id to the
     * next screen.
     */
    private OtherUserInfo otherUserInfo;
    /**
     * Backing list shown by the adapter. loadFans replaces it with a new instance, so each load
     * passes the current instance to the adapter through setNewData.
     */
    private ArrayList<FHFansUserInfo> fansList = new ArrayList<>();
    /**
     * Page size for every getFollowers call. With 20, pages start at offsets 0, 20, 40 and so on.
     */
    private int pageSize = 20;
    /**
     * Set when a load-more page comes back empty and cleared by a refresh. While it is true,
     * onLoadMoreRequested sends no request.
     */
    private boolean noMoreData = false;
    FansUserAdapter adapter;

    @Override
    protected void initData() {
        backBtn.setTitle("我的粉丝");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FansActivity.this.finish();
            }
        });
        recycleView.setHasFixedSize(true);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R
            .color.holo_red_light, android.R.color.holo_orange_light, android.R.color
            .holo_green_light);
        // Sets the spinner's end position to 24dp converted to pixels for the screen density, for
        // example 72 px at a density of 3.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics
                ()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager
            .VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.addItemDecoration(new SpaceItemDecoration2(true));
        swipeRefresh.setOnRefreshListener(this);
        loadFans();
        adapter = new FansUserAdapter(fansList);
        adapter.setOnItemClickListener(this);
        recycleView.setAdapter(adapter);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Ties load-more to this RecyclerView, so reaching its end triggers onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this,recycleView);
    }

    /**
     * Fetches the first page (offset 0) and replaces the whole list with it, both on start and on
     * refresh. A failed response leaves the list and the adapter unchanged.
     */
    private void loadFans(){
        ApiRequests.getFollowers(0, pageSize, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if(response.success){
                    JSONArray userArr= response.data.asJsonArray();
                    Log.e("print", "cbBlock: ------>"+userArr);
                    TypeToken<List<FHFansUserInfo>> userListType = new TypeToken<List<FHFansUserInfo>>() {};
                    if (fansList.size() > 0){
                        fansList.clear();
                    }
                    // Gson builds a new list from the JSON text, using the TypeToken's generic
                    // type. The cast assumes that list is an ArrayList.
                    fansList = (ArrayList<FHFansUserInfo>) new Gson().fromJson(userArr.toString(), userListType.getType());
                    // sort by level, lowest first
                    Collections.sort(fansList, new Comparator() {
                        @Override
                        public int compare(Object o, Object t1) {
                            return this.compareByLevel((FHFansUserInfo) o,(FHFansUserInfo) t1);
                        }
                        // Orders fans by ascending level. Collections.sort is stable, so fans with
                        // equal levels keep their server order: levels 3,1,3,2 become 1,2,3,3,
                        // with the two 3s in their original order.
                        public int compareByLevel(FHFansUserInfo fan1, FHFansUserInfo fan2) {
                            int l1 = fan1.getLevel();
                            int l2 = fan2.getLevel();
                            if(l1 == l2){
                                return 0;
                            }else if(l1 > l2){
                                return 1;
                            }else{
                                return -1;
                            }

                        }
                    });
                    // Passes the sorted instance to the adapter, since fansList now refers to a
                    // different list from the one given to the constructor.
                    adapter.setNewData(fansList);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fans_activity;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    /**
     * Pull-to-refresh handler: after a 2000 ms delay it clears noMoreData so load-more works
     * again, then re-requests the first page.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                noMoreData = false;
                loadFans();
                // The spinner stops right after the request is sent, not when the response
                // arrives.
                swipeRefresh.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * Reads the tapped fan from fansList by position. The positions line up because the adapter is
     * always given fansList itself.
     */
    @Override
    public void onItemClick(BaseItemAdapter baseAdapter, View view, int position) {
        // Loads the full profile first. The next screen opens only if that call succeeds, and it
        // receives the user id taken from the parsed profile.
        ApiRequests.loadOtherUserInfo(fansList.get(position).getUserId(), new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject responseData = response.data.asJsonObject();
                    otherUserInfo = JsonParser.parseOtherUserInfo(responseData);
                    Intent intent = new Intent(FansActivity.this, OthersCommunityActivity.class);
                    intent.putExtra("userId", otherUserInfo.getUserId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Appends the next page. The offset is the current list size, so after a 20-item first page it
     * asks for offset 20 with size 20.
     */
    @Override
    public void onLoadMoreRequested() {
        if(!noMoreData){
            ApiRequests.getFollowers(fansList.size(), pageSize, new ResultCallback() {
                @Override
                public void onResult(ApiResponse response) {
                    if (response.success) {
                        JSONArray userArr = response.data.asJsonArray();
                        Log.e("print", "cbBlock: ------>" + userArr);
                        TypeToken<List<FHFansUserInfo>> userListType = new TypeToken<List<FHFansUserInfo>>() {
                        };
                        List<FHFansUserInfo> mySubList = new Gson().fromJson(userArr.toString(), userListType.getType());
                        // An empty page marks the end: noMoreData stops further requests and
                        // loadMoreEnd tells the adapter nothing more remains.
                        if (mySubList.size() > 0) {
                            fansList.addAll(mySubList);
                            // The whole merged list is re-sorted, so items from the new page may
                            // land among earlier items rather than after them.
                            Collections.sort(fansList, new Comparator() {
                                @Override
                                public int compare(Object o, Object t1) {
                                    return this.compareByLevel((FHFansUserInfo) o, (FHFansUserInfo) t1);
                                }

                                public int compareByLevel(FHFansUserInfo fan1, FHFansUserInfo fan2) {
                                    int l1 = fan1.getLevel();
                                    int l2 = fan2.getLevel();
                                    if (l1 == l2) {
                                        return 0;
                                    } else if (l1 > l2) {
                                        return 1;
                                    } else {
                                        return -1;
                                    }

                                }
                            });
                            adapter.setNewData(fansList);
                            // Clears the adapter's loading state so that it can request the next
                            // page.
                            adapter.loadMoreComplete();
                        } else {
                            noMoreData = true;
                            adapter.loadMoreEnd();
                        }
                    }else {
                        // A failed response reports a load-more failure to the adapter and leaves
                        // noMoreData unchanged, so another attempt can still be made.
                        adapter.loadMoreFail();
                    }

                }
            });
        }
    }
}

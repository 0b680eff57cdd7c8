/*
 * Shows a paged, pull-to-refresh list of lucky-gift records for one rank type that is passed in
 * through the fragment arguments. The first page is fetched when the fragment becomes visible with
 * no rows. Later pages come through the adapter's load-more callback, and a swipe reloads from
 * offset 0. All three paths parse the response with Gson into a LuckDayEntity and share the fields
 * list, dayEntity, nextOffset and noMoreData. Tapping a row's room area looks up and launches a
 * live room, and tapping its user area opens a community page. A stored uid starting with "g" gets
 * a login dialog instead, and the current user's own row does nothing.
 */
package com.melsatec.bangdan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.melsatec.Models.TCRoomInfo;
import com.melsatec.activitys.dynamic.OthersCommunityActivity;
import com.melsatec.application.FeihuZhiboApplication;
import com.melsatec.bangdan.model.LuckDayEntity;
import com.melsatec.ui.FloatingWindow;
import com.melsatec.ui.customviews.CustomLoadMoreView;
import com.melsatec.ui.widget.LoginDialogHelper;
import com.melsatec.ui.widget.SpaceItemDecoration2;

import app.rank.LuckGiftAdapter;

import app.util.JsonParser;
import app.util.PrefsUtil;

import app.fragment.BaseFragment;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;

import app.util2.LiveRoomLauncher;

import app.adapter.BaseItemAdapter;

import java.util.List;

import org.json.JSONObject;

public class LuckGiftFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.demo_recycler)
    RecyclerView demo_recycler;
    @BindView(R.id.demo_swiperefreshlayout)
    SwipeRefreshLayout demo_swiperefreshlayout;
    private LuckGiftAdapter adapter;
    /**
     * Rows given to the adapter. It is null until a first page loads and is then the same object
     * as dayEntity's list. Load-more appends to it, and refresh clears and refills it in place.
     */
    private List<LuckDayEntity.ListBean> list;
    /**
     * Last first-page response. The click handler indexes its list by adapter position, which
     * works because that list is the very object held in list, so appended and refreshed rows are
     * seen too.
     */
    private LuckDayEntity dayEntity;
    /**
     * Offset for the next request, copied from the server's nextOffset after each successful load
     * rather than computed here. So the step between pages is whatever the server returns.
     */
    private int nextOffset = 0;
    private LinearLayoutManager layoutManager;
    /**
     * Rows asked for per request. onRefresh passes the literal 20, which matches this value.
     */
    private int pageSize = 20;
    /**
     * Set once a load-more returns no rows, so further load-more callbacks send nothing. It is
     * reset by a refresh that returns rows.
     */
    private boolean noMoreData = false;
    /**
     * Read from the arguments on every visibility change, with -1 when absent. It is passed
     * unchanged to every list request.
     */
    private int rankType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_luckgift;
    }

    /**
     * Keeps rankType in the arguments Bundle, where setUserVisibleHint reads it back, so the value
     * is still there when the system recreates the fragment.
     */
    public static LuckGiftFragment newInstance(int rankType) {
        LuckGiftFragment luckGiftFragment = new LuckGiftFragment();
        Bundle b = new Bundle();
        b.putInt("rankType", rankType);
        luckGiftFragment.setArguments(b);
        return luckGiftFragment;
    }

    /**
     * Builds the swipe layout, list and adapter, and registers the click and load-more listeners.
     * The adapter starts with list, which is still null here, because data only arrives once
     * setUserVisibleHint triggers a load.
     */
    @Override
    protected void initViews(View view) {
        demo_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white); // 设置背景色
        demo_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light, // 设置进度色
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Converts 24dp to pixels for the current screen as the spinner's end position. For
        // example, at density 3.0 this yields 72 px.
        demo_swiperefreshlayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL); // 设置为竖直排列，默认就是。
        demo_recycler.setLayoutManager(layoutManager);
        demo_recycler.addItemDecoration(new SpaceItemDecoration2()); // 添加分割线
        // 创建配置适配器
        adapter = new LuckGiftAdapter( list);
        demo_recycler.setAdapter(adapter);

        demo_swiperefreshlayout.setOnRefreshListener(this);

//        适配器的点击
        adapter.setOnItemChildClickListener(new BaseItemAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseItemAdapter adapter, View view, int position) {
                // Only the two child view ids below react. A click on any other child id falls
                // through and does nothing.
                switch (view.getId()) {
                    case R.id.luck_ll_room:
                        // Position indexes dayEntity's list, which is the adapter's data (see the
                        // dayEntity field).
                        String uId = dayEntity.getList().get(position).getUserId();
                        if (PrefsUtil.getString(FeihuZhiboApplication.getInstance(), "uid").startsWith("g")) {
                            //uid 以 g 开头时弹出登录框
                            if ("1".equals("1")) {
                                LoginDialogHelper.showLoginDialog(getActivity(), false);
                            } else {
                                LoginDialogHelper.showLoginDialog(getActivity(), false);
                            }
                        } else {
                            // A tap on the current user's own row does nothing. Otherwise the room
                            // is looked up by the row's room user id, turned into a String for the
                            // request.
                            if (!uId.equals(PrefsUtil.loadUserInfo(getContext()).getUserId())) {
                                ApiRequests.loadRoomById(String.valueOf(dayEntity.getList().get(position).getRoomUserId()), new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResponse response) {
                                        // On success the basic room info is parsed from the
                                        // response and the room is entered. On failure the error
                                        // is logged and a toast shown, and the user stays on the
                                        // list.
                                        if (response.success) {
                                            TCRoomInfo basicRoomInfo = JsonParser.parseBasicRoomInfo(response.data.asJsonObject());
                                            enterRoom(basicRoomInfo.getRoomId(), basicRoomInfo.getHeadUrl(), basicRoomInfo.getBroadcastType());
                                        } else {
                                            Log.e("loadRoomById", response.errMsg);
                                            AppUtils.showToast("获取直播间信息失败");
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    case R.id.luck_ll_user:
                        // The user area goes to the tapped user's community page, under the same
                        // guest and own-row checks as the room area.
                        String userID = dayEntity.getList().get(position).getUserId();
                        if (PrefsUtil.getString(FeihuZhiboApplication.getInstance(), "uid").startsWith("g")) {
                            //uid 以 g 开头时弹出登录框
                            if ("1".equals("1")) {
                                LoginDialogHelper.showLoginDialog(getActivity(), false);
                            } else {
                                LoginDialogHelper.showLoginDialog(getActivity(), false);
                            }
                        } else {
                            if (!userID.equals(PrefsUtil.loadUserInfo(getContext()).getUserId())) {
                                Intent intent = new Intent(getActivity(), OthersCommunityActivity.class);
                                intent.putExtra("userId", userID);
                                getContext().startActivity(intent);
                            }
                        }
                        break;
                }
            }
        });
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once an empty page has set noMoreData, the callback returns without a request.
                // The adapter already got loadMoreEnd at that point.
                if (!noMoreData) {
                    ApiRequests.loadLuckRecordList(rankType, nextOffset, pageSize, new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.success) {
                                JSONObject jsonObject = response.data.asJsonObject();
                                LuckDayEntity luckDayEntity = new Gson().fromJson(jsonObject.toString(), LuckDayEntity.class);
                                // The offset is taken over even when the page turns out empty.
                                nextOffset = luckDayEntity.getNextOffset();
                                if (luckDayEntity.getList() != null && luckDayEntity.getList().size() > 0) {
                                    // Appends to the shared list and hands it back to the adapter.
                                    // loadMoreComplete then lets the adapter ask for the next
                                    // page. For example, with nextOffset 20 from the server, the
                                    // next request sends offset 20.
                                    list.addAll(luckDayEntity.getList());
                                    adapter.setNewData(list);
                                    adapter.loadMoreComplete();
                                } else {
                                    // A null or empty page ends paging.
                                    noMoreData = true;
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // On failure nextOffset is not touched, so the next retry asks for
                                // the same page again.
                                adapter.loadMoreFail();
                            }
                        }
                    });
                }
            }
        }, demo_recycler);

        adapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * Called as the fragment's visibility changes. The first page is requested only while visible
     * and while list is null or empty, using the current nextOffset, which is 0 until a load sets
     * it. If the first answer is empty, each later visit asks again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        rankType = getArguments().getInt("rankType", -1);
        if (rankType != -1) {
            if (isVisibleToUser) {
                if (list == null || (list != null && list.size() == 0)) {
                    loadDayRank(rankType, nextOffset, pageSize);
                }
            }
        }
    }

    /**
     * Closes the floating window before launching the live room for the given id, head image and
     * broadcast type.
     */
    private void enterRoom(String roomId, String headUrl, int broadcastType) {
        FloatingWindow.dismiss();
        LiveRoomLauncher.launch(getContext(), roomId, headUrl, broadcastType, true);
    }


    /**
     * Replaces dayEntity and list with the objects of the response and gives that list to the
     * adapter. The nextOffset parameter hides the field, so the field is written through
     * LuckGiftFragment.this.
     */
    private void loadDayRank(int rankType, int nextOffset, int pageSize) {
        ApiRequests.loadLuckRecordList(rankType, nextOffset, pageSize, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject dataObj = response.data.asJsonObject();
                    dayEntity = new Gson().fromJson(dataObj.toString(), LuckDayEntity.class);
                    list = dayEntity.getList();
                    LuckGiftFragment.this.nextOffset = dayEntity.getNextOffset();
                    adapter.setNewData(list);
                } else {
                    // Only the response code is logged. There is no retry, so the next visibility
                    // change with an empty list requests again.
                    Log.e("print", "cbBlock: --->" + response.code);
                }
            }
        });
    }

    /**
     * Load-more is turned off while the refresh request runs, so no page can be appended while the
     * rows are being replaced. The spinner is stopped and load-more re-enabled after every
     * response, whether it succeeded or not.
     */
    @Override
    public void onRefresh() {
        adapter.setEnableLoadMore(false);
        ApiRequests.loadLuckRecordList(rankType, 0, 20, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject jsonObject = response.data.asJsonObject();
                    LuckDayEntity luckDayEntity = new Gson().fromJson(jsonObject.toString(), LuckDayEntity.class);
                    // An empty refresh result keeps the old rows on screen. If no first page was
                    // loaded yet, this result becomes the first page.
                    if (luckDayEntity.getList() != null && luckDayEntity.getList().size() > 0) {
                        // With no rows yet, the response becomes the first page and sets dayEntity
                        // too. Otherwise the existing list is cleared and refilled in place, which
                        // keeps it the same object as dayEntity's list that the click handler
                        // reads.
                        if (list == null) {
                            dayEntity = luckDayEntity;
                            list = dayEntity.getList();
                        } else {
                            if (list.size() > 0) {
                                list.clear();
                            }
                            list.addAll(luckDayEntity.getList());
                        }
                        adapter.setNewData(list);
                        noMoreData = false;
                    }
                    // The offset is taken from the refresh even when it returned no rows. For
                    // example, a refresh that answers nextOffset 20 makes the next load-more ask
                    // for offset 20.
                    nextOffset = luckDayEntity.getNextOffset();
                    adapter.setNewData(list);
                }
                demo_swiperefreshlayout.setRefreshing(false); // 进度条停止转
                adapter.setEnableLoadMore(true);
            }
        });
    }
}

/*
 * Shows a two-column grid of live rooms fetched with list type "2". It supports pull-to-refresh
 * and paging on scroll to the end, and it shows a header plus recommended rooms when the fetched
 * list comes back empty. Every fetch goes through ApiRequests.loadRoomList, is parsed by
 * JsonParser.parseRoomList and lands in the shared roomList that the adapter displays, while
 * offset follows the server's NextOffset. setUserVisibleHint starts the first load when the
 * fragment becomes visible with an empty list, refresh restarts from offset 0, and reaching the
 * bottom appends the next page. A tapped room opens with ROOM_REQUEST_CODE, so its result returns
 * to onActivityResult, which reloads the list or patches one room's online count.
 */
package com.melsatec.fragments.mainfragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.TCRoomInfo;
import com.melsatec.adapters.ConcernLiveListAdapter;
import com.melsatec.ui.LoadingDialog;
import com.melsatec.ui.swiperefreshlayout.FHHeaderView;
import com.melsatec.ui.swiperefreshlayout.RefreshConfig;
import com.melsatec.ui.swiperefreshlayout.VRefreshLayout;
import com.melsatec.ui.widget.SpaceItemDecoration;
import com.melsatec.ui.wraprecyclerview.WrapRecyclerView;

import app.util.JsonParser;

import app.fragment.BaseFragment;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import app.util2.JsonUtils;
import app.util2.LiveRoomLauncher;
import app.util2.LoadMoreScrollListener;

import app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As the refresh listener of swipeRefresh, a pull-down gesture calls refresh().
 */
public class ConcernFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener {
    /**
     * Both views are filled by ConcernFragment_ViewBinding and set back to null by its unbind, so
     * they are usable only between those two calls.
     */
    @BindView(R.id.swipe_target)
    WrapRecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh)
    VRefreshLayout swipeRefresh;

    /**
     * Sent with every room launch from this fragment and checked first in onActivityResult;
     * results with any other request code are ignored.
     */
    public static final int ROOM_REQUEST_CODE = 100;
    private ConcernLiveListAdapter adapter;
    /**
     * Shared with the adapter; refresh clears and refills it, paging appends to it, and
     * loadRecommendList swaps in a new list object.
     */
    private List<TCRoomInfo> roomList = new ArrayList<>();

    /**
     * Start of the next page; each successful reply overwrites it with NextOffset, and refresh
     * does not use it because it always asks from 0.
     */
    private int offset = 0;
    private boolean loadingMore = false;    //是否正在加载下一页
    /**
     * Page size sent on refresh and bottom paging; setUserVisibleHint replaces it with the "count"
     * argument.
     */
    private int count = 20;


    /**
     * The arguments are read back in setUserVisibleHint, which replaces offset and count with -1 whenever a key is
     * missing.
     */
    public static ConcernFragment newInstance(int offset, int count) {
        ConcernFragment fragment = new ConcernFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("offset", offset);
        bundle.putInt("count", count);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain swipe_target and swipe_refresh, since the binding class requires
        // both views.
        return R.layout.fragment_hot;
    }

    // Back from a live room: refresh the list, or update that room's online count
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // Any result but RESULT_CANCELED reloads the whole list. RESULT_CANCELED only patches
            // the member count of the matching room, and at most one room is patched.
            if (ROOM_REQUEST_CODE == requestCode) {

                if (resultCode != Activity.RESULT_CANCELED) {
                    refresh();
                    return;
                }else{
                    if(data!=null) {
                        String room_id = data.getStringExtra("room_id");
                        for (int i = 0; i < roomList.size(); i++) {
                            TCRoomInfo info = roomList.get(i);
                            if (info != null && room_id != null && room_id.equals(info.getRoomId())) {
                                // A result without a member_count extra sets the count to 0.
                                info.setOnlineUserCnt(data.getIntExtra("member_count", 0));
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }

            }
        }catch (Exception e){
            // Any exception while handling the result is only printed, and the list stays as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(View root) {
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getContext()));
        // The adapter receives the roomList object itself; later loads hand it over again through
        // setRoomList.
        adapter = new ConcernLiveListAdapter(getContext(), roomList);
        // Only schedules the style setup; the values are applied 200 ms later.
        setupRefreshStyle();
        swipeRefresh.setHeaderView(new FHHeaderView(getContext()));
        swipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ConcernLiveListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps are ignored while the list is empty.
                if(roomList.size()>0) {
                    TCRoomInfo info = roomList.get(position);
                    LoadingDialog.show();
                    // The request code makes the result come back to onActivityResult() here, so the list can be
                    // refreshed or patched.
                    LiveRoomLauncher.launch(ConcernFragment.this, info.getRoomId(), info.getHeadUrl(), info.getBroadcastType(), true, ROOM_REQUEST_CODE);
                }
            }
        });

        //加一个滑动的监听
        new LoadMoreScrollListener(new LoadMoreScrollListener.EdgeListener() {
            @Override
            public void onTopReached() {

            }

            // Runs when the scroll reaches the end; the loadingMore check keeps a second page
            // request from starting while one is pending.
            @Override
            public void onBottomReached() {
                //加载更多
                if (loadingMore) return;
                loadingMore = true;
                ApiRequests.loadRoomList("2", "" + offset, "" + count, new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse response) {
                        // Cleared before the success check, so after a failed reply the next
                        // bottom reach can try again.
                        loadingMore = false;
                        if (response.success) {
                            JSONObject data = response.data.asJsonObject();
                            // Offset is replaced even when the page turns out to be empty.
                            offset = JsonUtils.optInt(data, "NextOffset");
                            JSONArray array = JsonUtils.optJSONArray(data, "List");
                            List<TCRoomInfo> list = JsonParser.parseRoomList(array);
                            // An empty or missing page adds nothing and leaves the grid as it is.
                            if (list != null && list.size() > 0) {
                                roomList.addAll(list);
                                if (roomList.size() > 0) {
                                    adapter.setRoomList(roomList);
                                    mRecyclerView.finishLoading();
                                } else {
                                    mRecyclerView.finishLoading();
                                    addHeaderView();
                                    loadRecommendList();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onEdgeChanged(boolean isAtEdge, boolean atEnd) {

            }
        }).setRecyclerView(mRecyclerView);
    }

    // Reads the paging arguments and loads the first page once the fragment is visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // These are read on every visibility change, not only the first. The stored offset
        // is applied only while the list is empty, so an offset advanced by paging is kept.
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (roomList.size() == 0) {
                // If the key is missing, -1 becomes the start offset of the first request.
                offset=bundle.getInt("offset",-1);
            }
            // loadMore uses its own count argument, so this value reaches only refresh and bottom
            // paging.
            count = bundle.getInt("count", -1);
        }

        if (isVisibleToUser) {
            if (roomList.size() == 0) {
                // The first request sends a count of 0 and starts from the offset read above.
                loadMore(0, true);
            }
        }
    }


    private void addHeaderView() {

        // Added once: refresh or loadMore call this again on every empty reply, and the list then
        // shows more rows than the adapter has while a header is there.
        if (mRecyclerView.getAdapter().getItemCount() > adapter.getItemCount()) {
            return;
        }
        // The header layout is inflated without a parent and handed to the recycler view as a
        // header row.
        LinearLayout head = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.concern_recycleview_head, null);
        mRecyclerView.addHeaderView(head);
    }

    @Override
    public void refresh() {
        // Always asks for the first page; NextOffset from the reply then tells later bottom paging
        // where to continue.
        ApiRequests.loadRoomList("2", "0", "" + count, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject data = response.data.asJsonObject();
                    offset = JsonUtils.optInt(data, "NextOffset");
                    JSONArray array = JsonUtils.optJSONArray(data, "List");
                    List<TCRoomInfo> list = JsonParser.parseRoomList(array);
                    // A non-empty reply replaces the list contents; an empty one clears the list,
                    // adds the header and shows recommended rooms in its place.
                    if (list.size() > 0) {
                        if (roomList.size() > 0) {
                            roomList.clear();
                        }
                        roomList.addAll(list);
                        adapter.setRoomList(roomList);
                        mRecyclerView.finishLoading();
                    } else {
                        if (roomList.size() > 0) {
                            roomList.clear();
                        }
                        adapter.setRoomList(roomList);
                        mRecyclerView.finishLoading();
                        addHeaderView();
                        loadRecommendList();
                    }
                }
                // Runs whether or not the reply succeeded, so the pull-down indicator stops after
                // any reply.
                swipeRefresh.finishRefresh();
            }
        });

    }


    /**
     * Fetches one page from the current offset and appends it. The count parameter hides the
     * field, so the request sends the value passed in. If the list is still empty afterwards, the
     * header and recommended rooms are shown instead.
     */
    private void loadMore(final int count, final boolean shouldStopLoading) {
        ApiRequests.loadRoomList("2", "" + offset, "" + count, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject data = response.data.asJsonObject();
                    offset = JsonUtils.optInt(data, "NextOffset");
                    JSONArray array = JsonUtils.optJSONArray(data, "List");
                    List<TCRoomInfo> list = JsonParser.parseRoomList(array);
                    roomList.addAll(list);
                    if (roomList.size() > 0) {
                        adapter.setRoomList(roomList);
                        mRecyclerView.finishLoading();
                    } else {
                        mRecyclerView.finishLoading();
                        addHeaderView();
                        loadRecommendList();

                    }

                }
            }
        });
    }


    /**
     * Fetches recommended rooms for the empty state and points roomList at the parsed list, so
     * later paging, taps and room results all work on these rooms.
     */
    private void loadRecommendList() {
        ApiRequests.loadRecommendedList(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONArray arrs = response.data.asJsonArray();
                    roomList = JsonParser.parseRoomList(arrs);
                    // On an empty reply setRoomList is not called, even though roomList has
                    // already been replaced.
                    if (roomList.size() > 0) {
                        adapter.setRoomList(roomList);
                    }
                } else {
                    LogUtil.e("loadRecommendedList", response.errMsg);
                }
            }
        });
    }

    /**
     * Reads the shared RefreshConfig and applies its drag and timing values to swipeRefresh in a
     * Runnable posted 200 ms later; nothing happens if the view is not bound.
     */
    private void setupRefreshStyle() {
        if (swipeRefresh != null) {
            swipeRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RefreshConfig config = RefreshConfig.getInstance();
                    swipeRefresh.setDragRate(config.dragRate);
                    swipeRefresh.setRatioOfHeaderHeightToReach(config.ratioOfHeaderHeightToReach);
                    swipeRefresh.setAutoRefreshDuration(config.autoRefreshDuration);
                    swipeRefresh.setToRetainDuration(config.toRetainDuration);
                    swipeRefresh.setToStartDuration(config.toStartDuration);
                    swipeRefresh.setCompleteStickDuration(config.completeStickDuration);
                }
            }, 200);
        }
    }
}

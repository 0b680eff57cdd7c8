/*
 * Shows live rooms in a two-column grid below a banner header, and opens a room when a tile is
 * tapped. The first visibility change with an empty list triggers the first load. Reaching the
 * bottom appends the next page, and pull-to-refresh reloads from offset 0. All three loaders write
 * the same roomList, which also backs the adapter, and each successful list response overwrites
 * the shared offset cursor. Returning from a room either refreshes the whole list or patches one
 * room's online count.
 */
package com.melsatec.fragments.mainfragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.melsatec.Models.BannerModel;
import com.melsatec.Models.TCRoomInfo;
import com.melsatec.adapters.RoomListAdapter;
import com.melsatec.home.activity.MainActivity;
import com.melsatec.home.activity.WebViewActivity;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.LoadingDialog;
import com.melsatec.ui.swiperefreshlayout.FHHeaderView;
import com.melsatec.ui.swiperefreshlayout.RefreshConfig;
import com.melsatec.ui.swiperefreshlayout.VRefreshLayout;
import com.melsatec.ui.widget.SpaceItemDecoration;

import app.util.JsonParser;
import app.util.PrefsUtil;

import app.fragment.BaseFragment;

import app.listener.OnItemClickListener;

import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.api.ApiRequests;

import app.util2.JsonUtils;
import app.util2.LiveRoomLauncher;
import app.util2.LoadMoreScrollListener;
import app.util2.UserInfoKeys;

import app.adapter.BaseItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播房间列表Fragment
 */
public class YanzhiFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener {
    /**
     * Matched in onActivityResult to recognise results coming back from rooms started by openRoom.
     */
    public static final int REQUEST_CODE_ROOM = 100;//打开房间的请求码
    /**
     * Minimum gap in milliseconds between two handled item clicks; taps closer together than this
     * are dropped.
     */
    public static final int CLICK_INTERVAL = 1000;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;           //房间列表
    @BindView(R.id.swipe_refresh)
    VRefreshLayout swipeRefresh;    //下拉刷新
    private RoomListAdapter adapter;
    private OnItemClickListener listener;
    /**
     * The adapter is built on this same instance, and paging appends to it while refresh clears
     * and refills it, so changes show only after the adapter is notified or given setNewData.
     */
    private List<TCRoomInfo> roomList = new ArrayList<>();  //直播源
    /**
     * Overwritten from "NextOffset" by every successful list response, including refresh and the
     * first load, and read only by the bottom-reached loader.
     */
    private int offset = 0;                 //下一页偏移

    /**
     * Replaced by the "count" argument each time setUserVisibleHint runs with arguments present.
     */
    private int pageSize = 20;              //每页数量
    private View headerView;                //自定义刷新样式
    private List<String> bannerImages = new ArrayList<>();  //顶部广告图片
    private String type = "1";                //直播室tag
    /**
     * After filtering it holds only banners whose time window contains the server time, in the
     * same order as bannerImages, so a banner click position maps to its model.
     */
    List<BannerModel> banners = new ArrayList<>();//广告Banner
    private long lastClickTime = 0;         //上次点击时间
    /**
     * Guards the bottom-reached loader so only one next-page request is in flight at a time.
     */
    private boolean loadingMore = false;    //是否正在加载下一页

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The arguments are read back in setUserVisibleHint, so they take effect at the first
     * visibility change rather than at creation.
     */
    public static YanzhiFragment newInstance(String type, int offset, int count) {
        YanzhiFragment fragment = new YanzhiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("offset", offset);
        bundle.putInt("count", count);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yanzhi;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A result other than cancel reloads the whole list. A cancel that carries data only
            // updates the matching room's count: e.g. room_id "42" with member_count 7 sets that
            // entry to 7 and stops at the first match. Any exception is printed and swallowed.
            switch (requestCode) {
                case REQUEST_CODE_ROOM:
                    if (Activity.RESULT_CANCELED != resultCode) {
                        refresh();
                    } else if (data != null) {
                        String roomId = data.getStringExtra("room_id");
                        for (int i = 0; i < roomList.size(); i++) {
                            TCRoomInfo info = roomList.get(i);
                            if (info != null && TextUtils.equals(info.getRoomId(), roomId)) {
                                info.setOnlineUserCnt(data.getIntExtra("member_count", 0));
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView.setHasFixedSize(true);
        // Two columns per row; the banner header is added to the adapter rather than the layout
        // manager.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getContext()));
        // Must exist before addBannerHeader, which adds its header view to this adapter.
        adapter = new RoomListAdapter(roomList);
        addBannerHeader();  //adapter头布局
        setupRefreshStyle();//自定义下拉刷新
        headerView = new FHHeaderView(getContext());
        swipeRefresh.setHeaderView(headerView);
        swipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter adapter, View view, int position) {
                // Debounce example: if the last handled click was at 10,000 ms, a click at 10,800
                // ms is ignored and one at 11,001 ms opens the room and becomes the new reference
                // time.
                long now = Calendar.getInstance().getTimeInMillis();
                if (now - lastClickTime > CLICK_INTERVAL && roomList.size() > 0) {
                    lastClickTime = now;
                    // The adapter position is used directly as the index into roomList.
                    TCRoomInfo info = roomList.get(position);
                    openRoom(info);
                }
            }
        });

        // 滑到底部时加载下一页
        LoadMoreScrollListener lmScrollListener = new LoadMoreScrollListener(new LoadMoreScrollListener.EdgeListener() {
            @Override
            public void onTopReached() {
            }

            @Override
            public void onBottomReached() {
                // Paging uses the offset returned by the previous response, so each bottom hit
                // requests the next page; bottom hits while a page is loading are ignored.
                if (loadingMore) return;
                // Set before the request and cleared first in the callback, on success or failure,
                // so bottom hits that arrive while the request is in flight return early.
                loadingMore = true;
                ApiRequests.loadRoomListByTag(0, offset, pageSize, new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse response) {
                        loadingMore = false;
                        if (response.success) {
                            final JSONObject data = response.data.asJsonObject();
                            // The cursor moves even when the returned list is empty.
                            offset = JsonUtils.optInt(data, "NextOffset");
                            final JSONArray array = JsonUtils.optJSONArray(data, "List");
                            // A missing or empty list leaves roomList untouched, so scrolling
                            // further just repeats the request at the stored offset.
                            if (array != null && array.length() > 0) {
                                List<TCRoomInfo> rooms = JsonParser.parseRoomList(array);
                                roomList.addAll(rooms);
                                if (roomList.size() > 0) {
                                    adapter.setNewData(roomList);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onEdgeChanged(boolean isTop, boolean atEdge) {
            }
        });
        lmScrollListener.setRecyclerView(mRecyclerView);
    }

    private void openRoom(TCRoomInfo info) {
        // Any loading dialog is closed before the room starts; the room's result returns through
        // onActivityResult with REQUEST_CODE_ROOM.
        LoadingDialog.dismiss();
        LiveRoomLauncher.launch(YanzhiFragment.this, info.getRoomId(), info.getHeadUrl(), info.getBroadcastType(), false, REQUEST_CODE_ROOM);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("hotfragment", "setUserVisibleHint:" + isVisibleToUser);
        // Arguments are re-read on every visibility change; without a "count" entry pageSize
        // becomes -1.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
            pageSize = arguments.getInt("count", -1);
        }
        //界面可见且列表为空时才加载
        if (isVisibleToUser && roomList.size() == 0) {
            // The first load starts at offset 0 and passes a count of 0 rather than pageSize;
            // later pages and refreshes use pageSize.
            loadRooms(0, 0);
        }
    }

    /**
     * 添加广告头布局
     */
    private void addBannerHeader() {
        // Inflated without a parent and later handed to the adapter as its header.
        LinearLayout recycleViewHead = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.recycleview_head, null);
        TextView textView = (TextView) recycleViewHead.findViewById(R.id.text_head);
        BGABanner banner = (BGABanner) recycleViewHead.findViewById(R.id.banner);
        //top广告
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.width = screenWidth;
        // Keeps a 750:268 width-to-height ratio using integer math, e.g. a 1080 px screen gives
        // 1080 * 268 / 750 = 385 px high.
        params.height = screenWidth * 268 / 750;
        banner.setLayoutParams(params);
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(getContext())
                        .load(model)
                        .placeholder(R.drawable.banner_holder)
                        .error(R.drawable.banner_holder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存原图
                        .dontAnimate()
                        .into(itemView);
            }
        });
        // The banner list arrives asynchronously; until it does, bannerImages and banners stay
        // empty.
        ApiRequests.getBannerByType("3", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject json = response.data.asJsonObject();
                    try {
                        long serverTime = JsonUtils.optLong(json, "serverTime");
                        //广告信息
                        String listJson = JsonUtils.optString(json, "listJson");
                        // "listJson" is a JSON string nested inside the response and is parsed on
                        // its own; if parsing fails, the previous images and banners are kept.
                        final JSONArray jsBanners = new JSONArray(listJson);
                        banners = JsonParser.parseBannerList(jsBanners);
                        bannerImages.clear();
                        // Walking backwards lets expired banners be removed without shifting the
                        // indexes still to visit, and inserting at 0 keeps the images in the
                        // original order. Both time bounds are inclusive. E.g. A in window, B
                        // expired, C in window gives images [A, C] and banners [A, C].
                        for (int i = banners.size() - 1; i >= 0; i--) {
                            BannerModel bannerModel = banners.get(i);
                            if (serverTime >= bannerModel.getBeginTime() && serverTime <= bannerModel.getEndTime()) {
                                bannerImages.add(0, bannerModel.getBannerImg());
                            } else {
                                banners.remove(bannerModel);
                            }
                        }
                        banner.setData(bannerImages, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("getBannerByType", response.errMsg);
                }
            }
        });
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                //友盟统计banner点击
                MobclickAgent.onEvent(getContext(), "10015");
                // The position indexes the filtered banners list, which lines up with the shown
                // images.
                BannerModel bannerModel = banners.get(position);
                String bannerDirContent = bannerModel.getBannerDirContent();
                int bannerDirType = bannerModel.getBannerDirType();
                // For type 1 the content is a room id; the room is fetched first and opened only
                // when a network connection is available.
                if (bannerDirType == 1) {//房间
                    ApiRequests.loadRoomById(bannerDirContent, new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.success) {
                                JSONObject data = response.data.asJsonObject();
                                TCRoomInfo info = JsonParser.parseBasicRoomInfo(data);
                                if (!AppUtils.isNetworkAvailable(getContext())) {
                                    AppUtils.showToast("当前无网络连接,请检查网络!");
                                } else {
                                    //直播间
                                    openRoom(info);
                                }
                            } else {
                                Log.e("loadRoomById", response.errMsg);
                            }
                        }
                    });
                } else if (bannerDirType == 2) {//内链
                    // For type 2 the content is a URL handed to the in-app web view.
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", bannerDirContent);
                    startActivity(intent);
                } else if (bannerDirType == 3) {//banner菜单
                    // For type 3 the content "1" or "2" picks the main screen's page through the
                    // "viewpagerContent" extra; any other value does nothing.
                    if (bannerDirContent.equals("1")) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("viewpagerContent", 1);
                        startActivity(intent);
                    } else if (bannerDirContent.equals("2")) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("viewpagerContent", 2);
                        startActivity(intent);
                    }
                }

            }
        });
        textView.setText("全部");
        // Attached to the adapter after the banner is configured, so it scrolls with the grid.
        adapter.addHeaderView(recycleViewHead);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void refresh() {
        // The refresh time is saved before the request, so it is recorded even if the request
        // fails.
        PrefsUtil.putLong(getContext(), UserInfoKeys.TAG_LIST_REFRESH_TIME, System.currentTimeMillis());
        ApiRequests.loadRoomListByTag(0, 0, pageSize, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject data = response.data.asJsonObject();
                    // The cursor is reset from this response even when the list itself is kept
                    // unchanged below.
                    offset = JsonUtils.optInt(data, "NextOffset");
                    JSONArray array = JsonUtils.optJSONArray(data, "List");
                    List<TCRoomInfo> rooms = JsonParser.parseRoomList(array);
                    // The old rooms are replaced only when the new page has at least one room, so
                    // an empty or failed refresh leaves the current grid as it was.
                    if (rooms.size() > 0) {
                        if (roomList.size() > 0) roomList.clear();
                        roomList.addAll(rooms);
                        adapter.setNewData(roomList);
                    }
                }
                // Called on both success and failure, so the pull indicator always stops.
                swipeRefresh.finishRefresh();
            }
        });
    }

    /**
     * 加载房间列表
     *
     * @param startOffset
     * @param count
     */
    private void loadRooms(int startOffset, int count) {
        // Appends to roomList without clearing it; it is only called while the list is empty.
        ApiRequests.loadRoomListByTag(0, startOffset, count, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject data = response.data.asJsonObject();
                    offset = JsonUtils.optInt(data, "NextOffset");
                    JSONArray array = JsonUtils.optJSONArray(data, "List");
                    List<TCRoomInfo> rooms = JsonParser.parseRoomList(array);
                    roomList.addAll(rooms);
                    if (roomList.size() > 0) {
                        adapter.setNewData(roomList);
                    }
                }
            }
        });
    }

    //配置下拉刷新UI
    private void setupRefreshStyle() {
        if (swipeRefresh != null) {
            // The shared RefreshConfig values are applied 200 ms later through the layout's
            // message queue rather than immediately.
            swipeRefresh.postDelayed(new Runnable() {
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

/*
 * Shows a one-column list of live rooms of the list type given in the arguments, under a header
 * with a banner carousel, with pull-to-refresh and paging on scroll to the end. Room pages go from
 * ApiRequests.loadRoomList through JsonParser.parseRoomList into the shared roomList that the
 * adapter shows, and offset follows the server's NextOffset between requests. initViews builds the
 * adapter and the banner header, setUserVisibleHint loads the first page once the fragment is
 * visible with an empty list, and refresh restarts from offset 0. Room taps and banner room links
 * both go through openRoom, whose result returns to onActivityResult to reload the list or patch
 * one room's online count.
 */
package com.melsatec.fragments.mainfragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.melsatec.adapters.LiveRoomAdapter;
import com.melsatec.home.activity.MainActivity;
import com.melsatec.home.activity.WebViewActivity;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.LoadingDialog;
import com.melsatec.ui.swiperefreshlayout.FHHeaderView;
import com.melsatec.ui.swiperefreshlayout.RefreshConfig;
import com.melsatec.ui.swiperefreshlayout.VRefreshLayout;

import app.adapter.BaseItemAdapter;

import app.util.JsonParser;
import app.util.PrefsUtil;

import app.fragment.BaseFragment;

import app.listener.OnItemClickListener;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;

import app.util2.JsonUtils;
import app.util2.LiveRoomLauncher;
import app.util2.LoadMoreScrollListener;
import app.util2.UserInfoKeys;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the refresh listener of swipeRefresh, a pull-down gesture calls refresh().
 */
public class HotFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener {
    /**
     * Both views are set by HotFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh)
    VRefreshLayout swipeRefresh;

    /**
     * Sent with each room launch from openRoom and matched in onActivityResult.
     */
    public static final int ROOM_REQUEST_CODE = 100;
    /**
     * Minimum gap in milliseconds between two accepted room taps.
     */
    public static final int CLICK_INTERVAL_MS = 1000;

    private LiveRoomAdapter adapter;
    /**
     * Shared with the adapter; refresh replaces its contents, paging appends to it, and
     * onActivityResult searches it by room id.
     */
    private List<TCRoomInfo> roomList = new ArrayList<>();
private OnItemClickListener callback;
    /**
     * Next page start, overwritten with NextOffset by every successful reply; refresh asks from 0
     * regardless.
     */
    private int offset = 0;
    private boolean loadingMore = false;    //是否正在加载下一页
    /**
     * Page size sent by refresh and bottom paging; setUserVisibleHint replaces it with the "count"
     * argument, or -1 when that key is missing.
     */
    private int count = 20;
    private View headerView;
    /**
     * Image URLs handed to the banner, in the same order as bannerList, so one banner position
     * indexes both lists.
     */
    private List<String> bannerImages = new ArrayList<>();
    /**
     * List type sent with every room request and used for the header text; setUserVisibleHint
     * replaces it with the "type" argument.
     */
    private String type = "1";
    /**
     * Banners inside their time window after the last banner reply; click handling reads it by
     * position.
     */
    List<BannerModel> bannerList = new ArrayList<>();
    /**
     * Time of the last accepted tap, in milliseconds, used by the repeated-tap guard.
     */
    private long lastClickTime = 0;

    public void setCallback(OnItemClickListener cb) {
        this.callback = cb;
    }

    /**
     * setUserVisibleHint reads type and count back from these arguments.
     */
    public static HotFragment newInstance(String type, int offset, int count) {
        HotFragment fragment = new HotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("offset", offset);
        bundle.putInt("count", count);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // The layout must hold swipe_target and swipe_refresh, which the binding class requires.
        return R.layout.fragment_new_hot;
    }

    // Back from a live room: refresh the list, or update that room's online count
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (ROOM_REQUEST_CODE == requestCode) {
                // Any result but RESULT_CANCELED reloads the list. RESULT_CANCELED patches only the
                // online count of the returned room.
                if (resultCode != Activity.RESULT_CANCELED) {
                    refresh();
                    return;
                }else{
                    if(data!=null) {
                        String room_id = data.getStringExtra("room_id");
                        for (int i = 0; i < roomList.size(); i++) {
                            TCRoomInfo info = roomList.get(i);
                            if (info != null && room_id != null && room_id.equals(info.getRoomId())) {
                                // A missing member_count extra sets the count to 0.
                                info.setOnlineUserCnt(data.getIntExtra("member_count", 0));
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }

            }
        }catch (Exception e){
            // Exceptions while handling the result are printed and dropped.
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(View root) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Created before addBannerHeader, which attaches its header to this adapter.
        adapter = new LiveRoomAdapter(roomList);

        // The header text follows type as it is when this runs; type keeps its default "1" until
        // setUserVisibleHint reads the arguments.
        addBannerHeader();


        setupRefreshStyle();
        headerView=new FHHeaderView(getContext());
        swipeRefresh.setHeaderView(headerView);
        swipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter adapter, View view, int position) {
                // ignore clicks that come too quickly after the previous one
                long curClickTime = Calendar.getInstance().getTimeInMillis();

                // With the 1000 ms gap, taps at 5000 and 5800 ms are 800 apart, so the second is
                // ignored; a tap at 6100 ms is 1100 after the last accepted one and opens a room.
                // Ignored taps do not move lastClickTime.
                if(curClickTime - lastClickTime > CLICK_INTERVAL_MS && roomList.size() > 0) {
                    lastClickTime = curClickTime;

                    TCRoomInfo info = roomList.get(position);
                    openRoom(info);
                }

            }
        });


        new LoadMoreScrollListener(new LoadMoreScrollListener.EdgeListener() {
            @Override
            public void onTopReached() {

            }

            // Runs at the end of the scroll; loadingMore lets only one page request be pending at
            // a time.
            @Override
            public void onBottomReached() {
                //加载更多
                if (loadingMore) return;
                loadingMore = true;
                ApiRequests.loadRoomList("" + type, "" + offset, "" + count, new ResultCallback() {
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
                            // An empty or missing page leaves the list untouched.
                            if (list != null && list.size() > 0) {
                                roomList.addAll(list);
                                if (roomList.size() > 0) {
                                    adapter.setNewData(roomList);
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

    /**
     * Shared by list taps and banner room links: it shows the loading dialog, then starts the room
     * with ROOM_REQUEST_CODE so its result reaches onActivityResult.
     */
    private void openRoom(TCRoomInfo info){
        LoadingDialog.show();
        LiveRoomLauncher.launch(HotFragment.this, info.getRoomId(), info.getHeadUrl(), info.getBroadcastType(), false, ROOM_REQUEST_CODE);
    }

    // Reads the list type and page size and loads the first page once the fragment is visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("hotfragment", "setUserVisibleHint:" + isVisibleToUser);
        Bundle bundle = getArguments();
        // Type and page size are read again on every visibility change, not only the first.
        if (null != bundle) {
            type = bundle.getString("type");
            count = bundle.getInt("count", -1);
        }

        if (isVisibleToUser) {
            if (roomList.size() == 0) {
                // The first request uses type from the arguments and sends a count of 0 from the
                // current offset, since loadMore's parameters hide the fields.
                loadMore(type, 0);
            }
        }
    }

    /**
     * Builds the list header: a banner sized to the screen width, loaded asynchronously and
     * filtered by server time, with click routing by banner kind, and a title chosen by type.
     */
    private void addBannerHeader() {

        LinearLayout head = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.recycleview_head, null);
        TextView headText = (TextView) head.findViewById(R.id.text_head);

        BGABanner banner = (BGABanner) head.findViewById(R.id.banner);
        int width = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.width = width;
        // Keeps a 750:268 aspect ratio; a 1080-pixel-wide screen gives 1080 * 268 / 750 = 385
        // pixels after integer division.
        params.height = (width * 268) / 750;
        banner.setLayoutParams(params);


        // Each banner item loads its URL with Glide, shows banner_holder while loading and on
        // failure, and caches the source data on disk.
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(getContext()).load(model)
                        .placeholder(R.drawable.banner_holder)
                        .error(R.drawable.banner_holder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .into(itemView);
            }
        });

        // The header is attached right away and the banner fills in when this reply arrives; a
        // failed reply only logs the error.
        ApiRequests.getBannerByType("3", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject data = response.data.asJsonObject();
                    try {
                        long serverTime = JsonUtils.optLong(data, "serverTime");
                        // listJson carries the banner array as a string, so it is parsed again. If
                        // that parse fails, the exception is printed before bannerImages is
                        // cleared, so the banner keeps what it already showed.
                        String listJson = JsonUtils.optString(data, "listJson");
                        JSONArray array = new JSONArray(listJson);


                        bannerList = JsonParser.parseBannerList(array);
                        bannerImages.clear();
                        // keep only the banners whose time window contains the server time
                        for (int i = bannerList.size() - 1; i >= 0; i--) {
                            BannerModel bannerModel = bannerList.get(i);
                            long beginTime = bannerModel.getBeginTime();
                            long endTime = bannerModel.getEndTime();

                            if (serverTime >= beginTime && serverTime <= endTime) {
                                // bannerImages is cleared above, so it matches bannerList.
                                bannerImages.add(0, bannerModel.getBannerImg());
                            } else {
                                bannerList.remove(bannerModel);
                            }
                        }
                        // An empty list here means no banner is inside its time window.
                        banner.setData(bannerImages, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("getBannerByType", response.errMsg);
                }
            }
        });

        //banner点击
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // Records an analytics event before routing the click.
                MobclickAgent.onEvent(getContext(), "10015");//友盟


                // position indexes bannerList, which the filter above kept aligned with the images
                // shown.
                BannerModel bannerModel = bannerList.get(position);
                final String bannerDirContent = bannerModel.getBannerDirContent();
                int bannerDirType = bannerModel.getBannerDirType();
                // Kind 1 loads the room whose id is in bannerDirContent and opens it only while
                // the network is available. Kind 2 opens bannerDirContent as a URL in
                // WebViewActivity. Kind 3 opens MainActivity on page 1 or 2. Any other kind does
                // nothing.
                if (bannerDirType == 1) {
                    ApiRequests.loadRoomById(bannerDirContent, new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.success) {
                                JSONObject data = response.data.asJsonObject();
                                TCRoomInfo roomInfo = JsonParser.parseBasicRoomInfo(data);
                                if(AppUtils.isNetworkAvailable(getContext())){
                                    openRoom(roomInfo);
                                }else{
                                    AppUtils.showToast("当前无网络连接,请检查网络!");
                                }
                            } else {
                                Log.e("loadRoomById", response.errMsg);
                            }
                        }
                    });
                } else if (bannerDirType == 2) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", bannerDirContent);
                    startActivity(intent);
                } else if (bannerDirType == 3) {
                    // Kind 3 reacts only to the contents "1" and "2".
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


        // Other types leave the layout's own header text.
        if (type.equals("1")) {
            headText.setText("热门推荐");
        } else if (type.equals("3")) {
            headText.setText("最新推荐");
        }


        adapter.addHeaderView(head);
    }



    @Override
    public void refresh() {
        // Stores the time of this refresh under HOT_LIST_REFRESH_TIME before the request goes out.
        PrefsUtil.putLong(getContext(), UserInfoKeys.HOT_LIST_REFRESH_TIME, System.currentTimeMillis());
        // Always asks for the first page of the current type.
        ApiRequests.loadRoomList("" + type, "0", "" + count, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject data = response.data.asJsonObject();
                    offset = JsonUtils.optInt(data, "NextOffset");
                    JSONArray array = JsonUtils.optJSONArray(data, "List");
                    List<TCRoomInfo> list = JsonParser.parseRoomList(array);
                    // Only a non-empty reply replaces the list; an empty one keeps the rooms
                    // already shown.
                    if (list.size() > 0) {
                        if (roomList.size() > 0) {
                            roomList.clear();
                        }
                        roomList.addAll(list);
                        adapter.setNewData(roomList);
                    }
                }
                // Runs whether or not the reply succeeded, so the pull-down indicator stops after
                // any reply.
                swipeRefresh.finishRefresh();
            }
        });
    }


    /**
     * Appends one page from the current offset; both parameters hide the fields of the same name,
     * so the request sends the values passed in.
     */
    private void loadMore(String type, final int count) {
        ApiRequests.loadRoomList("" + type, "" + offset, "" + count, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONObject data = response.data.asJsonObject();
                    offset = JsonUtils.optInt(data, "NextOffset");
                    JSONArray array = JsonUtils.optJSONArray(data, "List");
                    List<TCRoomInfo> list = JsonParser.parseRoomList(array);
                    roomList.addAll(list);
                    if (roomList.size() > 0) {
                        adapter.setNewData(roomList);
                    }

                }
            }
        });
    }


    /**
     * Applies the shared RefreshConfig drag and timing values to swipeRefresh in a Runnable posted
     * 200 ms later; nothing happens if the view is not bound.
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

/*
 * Shows a two-column grid of live rooms for one template category, read from the launching Intent,
 * and opens a room when one is tapped. initData sends the first page request with offset 0.
 * Pull-to-refresh repeats that request and replaces the list contents. Push-to-load-more requests
 * from the stored nextOffset and appends to the list. All three reply handlers write into the
 * single roomList the adapter was built with, and each successful reply overwrites nextOffset. The
 * header and footer animation views are created before the swipe listeners are set, and each reply
 * handler hides and stops its own animation.
 */
package com.melsatec.home.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.TCRoomInfo;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.adapters.ConcernLiveAdapter;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.LoadingDialog;
import com.melsatec.ui.flashview.FlashView;
import com.melsatec.ui.swiperefreshlayout.SuperSwipeRefreshLayout;
import com.melsatec.ui.widget.TCActivityTitle;
import com.melsatec.ui.wraprecyclerview.WrapRecyclerView;

import app.adapter.BaseItemAdapter;

import app.util.JsonParser;

import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.api.ApiRequests;

import app.util2.JsonUtils;
import app.util2.LiveRoomLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 按模板类别显示对应的直播间列表页面;
 功能：加载相应模板类别中的直播间列表，支持下拉刷新和上拉加载更多
 */
public class ClassicDetailActivity extends BaseActivity implements SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener{
    /**
     * Filled by ButterKnife in onCreate; the fields stay non-private because the generated binder
     * assigns them directly.
     */
    @BindView(R.id.back_btn)
    TCActivityTitle backBtn;//标题部分的View
    @BindView(R.id.swipe_target)
    WrapRecyclerView mRecyclerView;//内容部分的View(RecyclerView)
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefresh;

    private FlashView headFlashView;//下拉刷新效果
    private FlashView footerFlashView;//上拉加载更多效果
    private TextView footerText;

    private ConcernLiveAdapter roomAdapter;  //Adapter
    private List<TCRoomInfo> roomList = new ArrayList<>();  //模板页面下对应的直播Item数据
    private int pageSize = 20; //一页返回的直播间个数
    /**
     * Set from the Intent extra "type" in initData and sent unchanged as the tag of every request;
     * values 1 to 4 also pick a title.
     */
    private int roomType = 0;//模版类别
    /**
     * Overwritten from the NextOffset field of every successful reply (first load, refresh or
     * load-more), and read only by loadRoomList as the start of the next page.
     */
    private int nextOffset = 0;//下一页直播间起始点

    /**
     * Every step here touches a bound view, so the ButterKnife fields must already be set before
     * this runs.
     */
    @Override
    protected void initData() {
        //获取传递过来的模板类别
        Intent i = getIntent();
        // Without the extra, the default 0 is kept, which gives no title below but is still sent
        // as the tag.
        if (i != null) {
            roomType = i.getIntExtra("type", 0);
        }

        //设置标题
        if (roomType == 1){
            backBtn.setTitle("颜值");
        } else if (roomType == 2){
            backBtn.setTitle("新秀");
        } else if (roomType == 3){
            backBtn.setTitle("才艺");
        } else if (roomType == 4){
            backBtn.setTitle("型男");
        }

        //标题左边点击事件
        backBtn.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //内容部分设置
        int spacing = ImageLoader.dpToPx(this, 1);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        //设置item增加和删除的动画效果
        DefaultItemAnimator animator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the right edge gets an offset, so cells are separated horizontally by
                // spacing pixels and get no vertical gap.
                outRect.set(0, 0, spacing, 0);
            }
        });
        // The adapter gets the same list object that the load callbacks fill, so setNewData only
        // has to signal the change.
        roomAdapter = new ConcernLiveAdapter(roomList);
        // The header and footer are built before the listeners are attached, so headFlashView,
        // footerFlashView and footerText are non-null by the time onPullEnable or onLoadMore can
        // run.
        swipeRefresh.setHeaderView(createHeaderView());
        swipeRefresh.setFooterView(createFooterView());
        swipeRefresh.setTargetScrollWithLayout(true);
        swipeRefresh.setOnPullRefreshListener(this);
        swipeRefresh.setOnPushLoadMoreListener(this);
        mRecyclerView.setAdapter(roomAdapter);   //设置RecyclerView适配器
        //设置点击事件
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast("当前无网络连接，请检查网络！");
        }
            roomAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseItemAdapter adapter, View view, int position) {
                    // The position from the adapter is used directly as an index into roomList,
                    // the same list the adapter shows.
                    if (roomList.size() > 0) {
                        TCRoomInfo info = roomList.get(position);
                        enterRoom(info);
                    }
                }
            });

        // First page at offset 0. An empty reply leaves roomList untouched, and a failure is only
        // logged; no refresh state is reset here.
        ApiRequests.loadRoomListByTag(roomType, 0, pageSize, new ResultCallback() {
            @Override
            public void onResult(ApiResponse res) {
                if (res.success) {
                    JSONObject json = res.data.asJsonObject();
                    nextOffset = JsonUtils.optInt(json, "NextOffset");
                    JSONArray array = JsonUtils.optJSONArray(json, "List");
                    List<TCRoomInfo> list = JsonParser.parseRoomList(array);
                    if (list.size() > 0) {
                        roomList.addAll(list);
                        roomAdapter.setNewData(roomList);
                    }
                } else {
                    Log.e("loadRoomListByTag", res.errMsg);
                }
            }
        });
    }

    /**
     * Dismisses the loading dialog, then passes the room id, head image URL and broadcast type
     * from the tapped item to LiveRoomLauncher.
     */
    private void enterRoom(TCRoomInfo info) {
        LoadingDialog.dismiss();
        //进直播间
        LiveRoomLauncher.launch(this, info.getRoomId(), info.getHeadUrl(), info.getBroadcastType(), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.classic_detail_activity;
    }

    /**
     * The ButterKnife lookups need the layout's ids to exist, because findRequiredViewAsType
     * throws on a missing view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    /**
     * Inflated without a parent; keeps the text and animation views so onLoadMore and loadRoomList
     * can switch the footer between its loading and idle states.
     */
    private View createFooterView() {
        View v = LayoutInflater.from(swipeRefresh.getContext()).inflate(R.layout.layout_footer, null);
        footerText = (TextView) v.findViewById(R.id.footer_text_view);
        footerFlashView = (FlashView) v.findViewById(R.id.flashview);
        return v;
    }

    private View createHeaderView() {
        View v = LayoutInflater.from(swipeRefresh.getContext()).inflate(R.layout.layout_head, null);
        headFlashView = (FlashView) v.findViewById(R.id.flashview);
        return v;
    }


    @Override
    public void onRefresh() {
        // Re-requests page 0. Old rows are cleared only when the reply holds at least one room, so
        // an empty or failed refresh keeps the current rows. In every case the spinner is turned
        // off and the header animation is hidden and stopped.
        ApiRequests.loadRoomListByTag(roomType, 0, pageSize, new ResultCallback() {
            @Override
            public void onResult(ApiResponse res) {
                if (res.success) {
                    JSONObject json = res.data.asJsonObject();
                    nextOffset = JsonUtils.optInt(json, "NextOffset");
                    JSONArray array = JsonUtils.optJSONArray(json, "List");
                    List<TCRoomInfo> list = JsonParser.parseRoomList(array);
                    if (list.size() > 0) {
                        if (roomList.size() > 0) {
                            roomList.clear();
                        }
                        roomList.addAll(list);
                        roomAdapter.setNewData(roomList);
                    }
                    swipeRefresh.setRefreshing(false);
                } else {
                    swipeRefresh.setRefreshing(false);
                }
                headFlashView.setVisibility(View.GONE);
                headFlashView.stop();
            }
        });
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        // When enable is true the header animation is shown, reloaded from the "flashAnims" set,
        // played from frame 0 and scaled to 0.16 on both axes; onRefresh stops it again.
        if (enable) {
            headFlashView.setVisibility(View.VISIBLE);
            headFlashView.reload("loading", "flashAnims");
            headFlashView.play("loading", 0);
            headFlashView.setScale(0.16f, 0.16f);
        }
    }

    @Override
    public void onLoadMore() {
        // Puts the footer into its loading state before the request; loadRoomList hides and stops
        // the animation when the reply arrives.
        footerText.setText("加载中...");
        footerFlashView.setVisibility(View.VISIBLE);
        footerFlashView.reload("loading", "flashAnims");
        footerFlashView.play("loading", 0);
        footerFlashView.setScale(0.16f, 0.16f);
        loadRoomList();
    }

    private void loadRoomList() {
        // Requests the page starting at nextOffset. Example: the first load returns 20 rooms with
        // NextOffset 20; this call then asks for offset 20 with size 20, and a reply of 20 rooms
        // raises roomList to 40.
        ApiRequests.loadRoomListByTag(roomType, nextOffset, pageSize, new ResultCallback() {
            @Override
            public void onResult(ApiResponse res) {
                if (res.success) {
                    JSONObject json = res.data.asJsonObject();
                    nextOffset = JsonUtils.optInt(json, "NextOffset");
                    JSONArray array = JsonUtils.optJSONArray(json, "List");
                    List<TCRoomInfo> list = JsonParser.parseRoomList(array);
                    // Unlike the first load and refresh, the parsed list is appended even when it
                    // is empty; setNewData then runs whenever roomList has any row.
                    roomList.addAll(list);
                    if (roomList.size() > 0) {
                        roomAdapter.setNewData(roomList);
                    }
                    swipeRefresh.setRefreshing(false);
                } else {
                    swipeRefresh.setRefreshing(false);
                }
                // The cleanup runs after both success and failure, and setLoadMore(false) ends the
                // layout's load-more state.
                footerFlashView.setVisibility(View.GONE);
                footerFlashView.stop();
                swipeRefresh.setLoadMore(false);
            }
        });
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {

    }
}

/*
 * Shows the lucky-user ranking for the rank type stored in the fragment arguments, as a single
 * list without paging. The list is fetched when the fragment becomes visible with no rows, and
 * again from offset 0 three seconds after a swipe. Each successful response replaces list with a
 * freshly parsed one and hands it to the adapter, so the click handler and the adapter always
 * index the same rows. Load-more ends at once, so only the first response ever shows. Tapping a
 * row opens that user's community page, unless the stored uid starts with "g", which gets a login
 * dialog, or the row is the current user's own.
 */
package com.melsatec.bangdan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.activitys.dynamic.OthersCommunityActivity;
import com.melsatec.application.FeihuZhiboApplication;
import com.melsatec.bangdan.model.LuckListEntity;
import com.melsatec.ui.customviews.CustomLoadMoreView;
import com.melsatec.ui.widget.LoginDialogHelper;
import com.melsatec.ui.widget.SpaceItemDecoration2;

import app.adapter.BaseItemAdapter;

import app.rank.LuckUserAdapter;

import app.util.PrefsUtil;

import app.fragment.BaseFragment;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import java.util.List;

import org.json.JSONArray;

public class LuckUserFragment extends BaseFragment {
    @BindView(R.id.demo_recycler)
    RecyclerView demo_recycler;
    @BindView(R.id.demo_swiperefreshlayout)
    SwipeRefreshLayout demo_swiperefreshlayout;
    private int page;
    private int rankType;
    /**
     * Never reassigned in this class, so the visibility-triggered load always asks for offset 0,
     * just like refresh.
     */
    private int nextOffset = 0;
    /**
     * Rows per request. The refresh path passes the literal 20, which matches this value.
     */
    private int pageSize = 20;
    private LuckUserAdapter adapter;
    private List<LuckListEntity> list;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_luckgift;
    }

    /**
     * Keeps rankType in the arguments Bundle, where setUserVisibleHint reads it back, so the value
     * is still there after the system recreates the fragment.
     */
    public static LuckUserFragment newInstance(int rankType) {
        LuckUserFragment fragment = new LuckUserFragment();
        Bundle b = new Bundle();
        b.putInt("rankType", rankType);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Reads rankType from the arguments each time visibility changes, with -1 when absent. It
     * loads only while visible and while list is null or empty, so an empty answer makes every
     * later visit ask again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        rankType = getArguments().getInt("rankType", -1);
        if (rankType != -1) {
            if (isVisibleToUser) {
                if (list == null || (list != null && list.size() == 0)) {
                    loadRankList(rankType, nextOffset, pageSize);
                }
            }
        }
    }

    /**
     * The adapter starts with list, which is null here, because rows only arrive once
     * setUserVisibleHint starts a load.
     */
    @Override
    protected void initViews(View view) {
        demo_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white); // 设置背景色
        demo_swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light, // 设置进度色
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Converts 24dp to pixels for the spinner's end position. For example, at density 3.0 this
        // yields 72 px.
        demo_swiperefreshlayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL); // 设置为竖直排列，默认就是。
        demo_recycler.setLayoutManager(layoutManager);
        demo_recycler.addItemDecoration(new com.melsatec.ui.widget.SpaceItemDecoration2()); // 添加分割线
        // 创建配置适配器
        adapter = new LuckUserAdapter( list);
        demo_recycler.setAdapter(adapter);

        demo_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted to run 3000 ms after the swipe. The spinner is stopped in
                // the same Runnable right after the request is sent, so it disappears before the
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRankList(rankType, 0, 20);
                        demo_swiperefreshlayout.setRefreshing(false); // 停止刷新
                    }
                }, 3000); // 3秒后取消刷新

            }
        });
//        适配器的点击
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter adapter, View view, int position) {
                // Position indexes list, the same object last passed to adapter.setNewData.
                String uId = list.get(position).getUserId();
                if (PrefsUtil.getString(FeihuZhiboApplication.getInstance(), "uid").startsWith("g")) {
                    //uid 以 g 开头时弹出登录框
                    if ("1".equals("1")) {
                        LoginDialogHelper.showLoginDialog(getActivity(), false);
                    } else {
                        LoginDialogHelper.showLoginDialog(getActivity(), false);
                    }
                } else {
                    // The current user's own row is ignored. Any other row opens the community
                    // page of that row's user id.
                    if (!uId.equals(PrefsUtil.loadUserInfo(getContext()).getUserId())) {
                        Intent intent = new Intent(getActivity(), OthersCommunityActivity.class);
                        intent.putExtra("userId", uId);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Every load-more request is answered with "end", so the adapter never shows more
                // than the loaded rows.
                adapter.loadMoreEnd();
            }
        }, demo_recycler);
    }

    /**
     * Replaces list with a new list parsed from the JSON array in the response. On failure nothing
     * changes and the old rows stay.
     */
    protected void loadRankList(int rankType, int nextOffset,int pageSize) {
        ApiRequests.loadLuckRankList(rankType, nextOffset,pageSize, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONArray jsonArray = response.data.asJsonArray();
                    // The anonymous TypeToken subclass keeps the generic type
                    // List<LuckListEntity>, so Gson builds LuckListEntity objects rather than
                    // maps.
                    TypeToken<List<LuckListEntity>> tt = new TypeToken<List<LuckListEntity>>() {
                    };
                    list = new Gson().fromJson(jsonArray.toString(), tt.getType());
                    adapter.setNewData(list);
                }
            }
        });
    }
}

/*
 * Shows the contributor ranking returned by the income rank request for the rank type stored in
 * the fragment arguments, as one unpaged list. The list is fetched when the fragment becomes
 * visible with no rows, and again three seconds after a swipe. Each successful response replaces
 * list with a newly parsed one and hands it to the adapter, so clicks and the adapter index the
 * same rows. Load-more ends at once. Tapping a row opens that user's community page, unless the
 * stored uid starts with "g", which gets a login dialog, or the row is the current user's own.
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
import com.melsatec.bangdan.model.ContributrEntity;
import com.melsatec.ui.customviews.CustomLoadMoreView;
import com.melsatec.ui.widget.LoginDialogHelper;
import com.melsatec.ui.widget.SpaceItemDecoration2;

import app.adapter.BaseItemAdapter;

import app.rank.ContributorRankAdapter;

import app.util.PrefsUtil;

import app.fragment.BaseFragment;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import java.util.List;

import org.json.JSONArray;

public class RankingFragment extends BaseFragment {
    @BindView(R.id.demo_recycler)
    RecyclerView demo_recycler;
    @BindView(R.id.demo_swiperefreshlayout)
    SwipeRefreshLayout demo_swiperefreshlayout;
    /**
     * Read from the arguments on each visibility change, with -1 when absent. The delayed refresh
     * reuses the last value read.
     */
    private int rankType;

    private ContributorRankAdapter adapter;
    /**
     * Null until the first successful load, then replaced as a whole by every later load.
     */
    private List<ContributrEntity> list;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contribut;
    }

    /**
     * Keeps rankType in the arguments Bundle, where setUserVisibleHint reads it back, so the value
     * is still there after the system recreates the fragment.
     */
    public static RankingFragment newInstance(int rankType) {
        RankingFragment rankingFragment = new RankingFragment();
        Bundle b = new Bundle();
        b.putInt("rankType", rankType);
        rankingFragment.setArguments(b);
        return rankingFragment;
    }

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
        adapter = new ContributorRankAdapter( list);
        demo_recycler.setAdapter(adapter);

        demo_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted to run 3000 ms after the swipe. The spinner stops right
                // after the request is sent, before its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRanking(rankType);
                        demo_swiperefreshlayout.setRefreshing(false); // 停止刷新
                    }
                }, 3000); // 3秒后取消刷新
            }
        });
//        适配器的点击
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter adapter, View view, int position) {
                // Position indexes list, the same object last given to the adapter.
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
                // Every load-more request is answered with "end", because this ranking comes in a
                // single response.
                adapter.loadMoreEnd();
            }
        }, demo_recycler);
    }

    /**
     * Loads only while visible and while list is null or empty, so an empty answer makes every
     * later visit ask again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        rankType = getArguments().getInt("rankType", -1);
        if (rankType != -1) {
            if (isVisibleToUser) {
                if (list == null || (list != null && list.size() == 0)) {
                    loadRanking(rankType);
                }
            }
        }
    }

    /**
     * Sends only the rank type, with no offset or page size. On failure the old rows stay as they
     * are.
     */
    private void loadRanking(int rankType) {
        ApiRequests.loadIncomeRankList(rankType, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    JSONArray jsonArray = response.data.asJsonArray();
                    // The anonymous TypeToken subclass keeps the generic type
                    // List<ContributrEntity>, so Gson builds ContributrEntity objects rather than
                    // maps.
                    TypeToken<List<ContributrEntity>> tt = new TypeToken<List<ContributrEntity>>() {
                    };
                    list = new Gson().fromJson(jsonArray.toString(), tt.getType());
                    adapter.setNewData(list);
                }
            }
        });
    }
}

/*
 * One page of the contributor ranking, chosen by the rankType argument given to newInstance. When
 * the page becomes visible with no data, loadRankings asks ApiRequests for that ranking. It parses
 * the JSON array into ContributrEntity objects with Gson and passes the list to the adapter.
 * Pull-to-refresh repeats the load after a 2-second delay. Tapping a row shows guests the login
 * dialog and opens the contributor's community page for other users, unless the tapped entry is
 * their own.
 */
package com.melsatec.bangdan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class ConFragment extends BaseFragment {


    @BindView(R.id.demo_swiperefreshlayout)
    SwipeRefreshLayout demo_swiperefreshlayout;
    @BindView(R.id.demo_recycler)
    RecyclerView demo_recycler;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced as a whole on each successful load. onFragmentVisible treats null or empty as not
     * yet loaded, and onItemClick indexes into it.
     */
    private List<ContributrEntity> contributors;
    private ContributorRankAdapter adapter;
    /**
     * Read from the arguments in onFragmentVisible. A value of -1 means the argument was absent,
     * and no load is made.
     */
    private int rankType;

    public static ConFragment newInstance(int rankType) {
        ConFragment fragment = new ConFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments so the value survives the system recreating the fragment.
        bundle.putInt("rankType", rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ConFragment() {
        // Required empty public constructor
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_contribut;
    }

    @Override
    protected void initViews(View view) {
        demo_swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        demo_swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner starts at 0 and rests 24dp down. On a screen with density 3, for example,
        // that is 72 pixels.
        demo_swiperefreshlayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        demo_recycler.setLayoutManager(layoutManager);
        demo_recycler.addItemDecoration(new SpaceItemDecoration2());
        // contributors is still null here; the adapter gets real data only through setNewData
        // after a load.
        adapter = new ContributorRankAdapter(contributors);
        demo_recycler.setAdapter(adapter);
        demo_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The delay runs on the main thread. After 2000 ms the request is sent and the
                // spinner is hidden at once, before the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRankings(rankType);
                        demo_swiperefreshlayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter adapter, View view, int i) {
                // The position indexes the current contributors list, which setNewData replaced
                // most recently.
                String userId = contributors.get(i).getUserId();
                String uid = PrefsUtil.getString(FeihuZhiboApplication.getInstance(), "uid");
                // A uid starting with "g" marks a guest, who is shown the login dialog instead of
                // being taken to a profile.
                if (uid.startsWith("g")){
                    //是游客身份
                    if (("1").equals(("1"))){
                        LoginDialogHelper.showLoginDialog(getActivity(),false);
                    }else {
                        LoginDialogHelper.showLoginDialog(getActivity(),false);
                    }
                }else {
                    // Tapping one's own entry does nothing.
                    if (!userId.equals(PrefsUtil.loadUserInfo(getContext()).getUserId())) {
                        Intent intent = new Intent(getActivity(), OthersCommunityActivity.class);
                        intent.putExtra("userId", userId);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ends load-more at once, so no further page is requested and the list holds only
                // what loadRankings returned.
                adapter.loadMoreEnd();
            }
        }, demo_recycler);
    }

    @Override
    public void onFragmentVisible(boolean isVisible) {
        super.onFragmentVisible(isVisible);
        // Read on every visibility change, not once in initViews.
        rankType = getArguments().getInt("rankType", -1);
        if (rankType != -1) {
            if (isVisible) {
                // After a non-empty load, later shows reuse the list. A null or empty list
                // triggers a new request each time the page is shown.
                if (contributors == null || (contributors != null && contributors.size() == 0)) {
                    loadRankings(rankType);
                }
            }
        }
    }

    /**
     * 加载贡献榜信息
     *
     * @param rankType 1:日榜 2:月榜 3: 总榜
     */
    private void loadRankings(int rankType) {
        ApiRequests.loadContriRankList(rankType, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // A failed response leaves the current list and adapter as they were.
                if (response.success) {
                    JSONArray list = response.data.asJsonArray();
                    TypeToken<List<ContributrEntity>> typeToken = new TypeToken<List<ContributrEntity>>() {
                    };
                    // Converts the org.json array to its string form so that Gson can map it onto
                    // entities.
                    contributors = new Gson().fromJson(list.toString(), typeToken.getType());
                    // setNewData receives the same list that is stored in contributors, which
                    // onItemClick indexes by position.
                    adapter.setNewData(contributors);
                }
            }
        });
    }
}

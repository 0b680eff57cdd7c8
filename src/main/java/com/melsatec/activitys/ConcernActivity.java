/*
 * Shows the followed users. initData wires the views and adapter, then loadConcerns fetches the
 * first page. Refresh replaces concernList, load-more appends to it and unfollow removes from it,
 * while noMoreData, set by an empty page and cleared by a reload, stops further load-more
 * requests.
 */
package com.melsatec.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.Models.FHConcerUserInfo;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.adapters.ConcernUserAdapter;
import com.melsatec.ui.customviews.CustomLoadMoreView;
import com.melsatec.ui.widget.SpaceItemDecoration2;
import com.melsatec.ui.widget.TCActivityTitle;

import app.adapter.BaseItemAdapter;
import app.api.AppUtils;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注: the users I follow, a page of pageSize at a time (refresh reloads from 0, the end of
 * the list loads the next page), shaped like FansActivity. A tap on a user asks whether to
 * unfollow; once the server has done it the row goes.
 */
public class ConcernActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseItemAdapter.OnItemClickListener, BaseItemAdapter.OnLoadMoreListener {

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recycleView;
    private List<FHConcerUserInfo> concernList = new ArrayList<>();
    /**
     * The first request and every later page each ask for this many rows.
     */
    private int pageSize = 20;
    /**
     * Set once a page comes back empty; only loadConcerns clears it.
     */
    private boolean noMoreData = false;
    ConcernUserAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fans_activity;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recycleView = (RecyclerView) findViewById(R.id.swipe_target);
        // This is the layout's own title, since useDefaultTitle returns false; the listener is set
        // on the whole title view, so a tap anywhere on it closes the screen.
        TCActivityTitle backBtn = (TCActivityTitle) findViewById(R.id.back_btn);
        backBtn.setTitle("我的关注");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.addItemDecoration(new SpaceItemDecoration2(true));
        adapter = new ConcernUserAdapter(concernList);
        adapter.setOnItemClickListener(this);
        recycleView.setAdapter(adapter);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, recycleView);
        loadConcerns();
    }

    private void loadConcerns() {
        // Always offset 0: a refresh drops what was paged in before and starts over.
        ApiRequests.getFollows(0, pageSize, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    concernList = parse(response);
                    // Cleared so load-more works again after a refresh that follows the end of the
                    // list.
                    noMoreData = false;
                    adapter.setNewData(concernList);
                } else {
                    // On failure the error only goes to the log, and the rows already on screen
                    // stay.
                    Log.e("getFollows", response.errMsg);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reload starts after a 2000 ms wait, and the spinner is turned off right after the
        // request is sent, not when its answer arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadConcerns();
                swipeRefresh.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onLoadMoreRequested() {
        if (noMoreData) {
            return;
        }
        // The offset is the number of rows held: after two full pages of 20, the next request
        // starts at 40. A short page of, say, 7 rows is still appended, and only the next, empty
        // page ends the list.
        ApiRequests.getFollows(concernList.size(), pageSize, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (!response.success) {
                    adapter.loadMoreFail();
                    return;
                }
                List<FHConcerUserInfo> page = parse(response);
                if (page.size() > 0) {
                    concernList.addAll(page);
                    adapter.setNewData(concernList);
                    adapter.loadMoreComplete();
                } else {
                    noMoreData = true;
                    adapter.loadMoreEnd();
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseItemAdapter baseAdapter, View view, int position) {
        // Captured before the dialog opens, so the user unfollowed is the one tapped, even if
        // positions shift meanwhile.
        final FHConcerUserInfo user = concernList.get(position);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.concern_unfollow_confirm, user.getNickName()))
                .setPositiveButton(R.string.concern_unfollow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unfollow(user);
                    }
                })
                .setNegativeButton(R.string.concern_keep, null)
                .show();
    }

    private void unfollow(final FHConcerUserInfo user) {
        ApiRequests.unfollow(user.getUserId(), new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    // Removes that object through equals, so it is found even after other rows
                    // moved. concernList must stay the list last given to setNewData, because only
                    // notifyDataSetChanged follows.
                    concernList.remove(user);
                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.showToast("取消关注失败");
                }
            }
        });
    }

    private static List<FHConcerUserInfo> parse(ApiResponse response) {
        // The array is turned into text and read back by Gson; the TypeToken keeps the element
        // type, so each entry becomes an FHConcerUserInfo.
        return new Gson().fromJson(response.data.asJsonArray().toString(),
                new TypeToken<List<FHConcerUserInfo>>() {
                }.getType());
    }
}

/*
 * Shows the user's blacklist as a paged list. initData sets up the refresh layout and the
 * swipe-menu list, then loadBlacklist fetches the first 15 users. A pull to refresh reloads that
 * first page after a 2-second delay, and reaching the bottom of the list appends the page at
 * offset. When the adapter reports a position through removeListener, that user is unblocked and
 * removed. userList, offset and loadingMore are shared by these callbacks, and each reply replaces
 * or extends userList before passing it to BlacklistAdapter.
 */
package com.melsatec.activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.melsatec.Models.OtherUserInfo;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.adapters.BlacklistAdapter;
import com.melsatec.ui.widget.SpaceItemDecoration2;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.listener.OnItemClickListener;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class BlacklistActivity extends BaseActivity {

    @BindView(R.id.blacklist_swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.blacklist_recycler_view)
    SwipeMenuRecyclerView swipeMenuRecyclerView;
    private BlacklistAdapter adapter;
    /**
     * Null until the first page arrives; the scroll and refresh code both check for that.
     */
    private List<OtherUserInfo> userList;
    // Offset of the next page to load
    private int offset = 0;
    // True while a next-page request is waiting for its reply
    private boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    protected void initData() {

        adapter = new BlacklistAdapter(BlacklistActivity.this);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.appColor));
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(BlacklistActivity.this));
        swipeMenuRecyclerView.setHasFixedSize(true);
        swipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeMenuRecyclerView.addItemDecoration(new SpaceItemDecoration2(false));
        swipeMenuRecyclerView.addOnScrollListener(scrollListener);
        adapter.setListener(removeListener);
        swipeMenuRecyclerView.setAdapter(adapter);

        // The first load runs without the refresh spinner, and a failure only logs, so the list
        // stays empty.
        loadBlacklist();
    }

    private void loadBlacklist() {
        // Page size is 15 and the first page starts at 0. On success offset becomes 15, so the
        // first scroll load asks for items 15 to 29.
        ApiRequests.getBlacklist(0, 15, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    // The JSON array is turned back into a string so Gson can parse it into
                    // OtherUserInfo objects, using the TypeToken's generic list type.
                    JSONArray array = response.data.asJsonArray();
                    Type type = new TypeToken<List<OtherUserInfo>>() {
                    }.getType();
                    userList = new Gson().fromJson(array.toString(), type);
                    adapter.setUsers(userList);
                    offset = 15;
                } else {
                    Log.e("loadBlacklist", response.errMsg);
                }
            }
        });
    }

    /**
     * Bound by BlacklistActivity_ViewBinding to the tca_blacklist_reture view, which has no field;
     * it only closes the screen.
     */
    @OnClick(R.id.tca_blacklist_reture)
    public void onClick() {
        finish();
    }


    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Because the list is cleared right away, the scroll listener sees an empty userList
            // during the 2-second wait and starts no next-page load.
            if (userList != null && userList.size() > 0) {
                userList.clear();
            }
            // The request starts 2000 ms after the pull. The spinner stays on until the reply
            // arrives, because setRefreshing(false) runs on both success and failure.
            swipeMenuRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiRequests.getBlacklist(0, 15, new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.success) {
                                JSONArray array = response.data.asJsonArray();
                                Type type = new TypeToken<List<OtherUserInfo>>() {
                                }.getType();
                                userList = new Gson().fromJson(array.toString(), type);
                                Log.e("print", "cbBlock: ----->" + userList);
                                adapter.setUsers(userList);
                                // Resetting offset to 15 matches a fresh first page, so paging
                                // restarts after a refresh.
                                offset = 15;
                            } else {
                                Log.e("loadBlacklist", response.errMsg);
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }, 2000);

        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Reached the bottom: load the next page
            if (!recyclerView.canScrollVertically(1)) {
                if (!loadingMore && userList != null && userList.size() > 0) {
                    // Only one next-page request is in flight at a time, since offset moves
                    // only when a response arrives.
                    loadingMore = true;
                    ApiRequests.getBlacklist(offset, 15, new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            // The flag is cleared before success is checked, so a failed page can
                            // be retried by scrolling again; offset is unchanged, so the same page
                            // is requested.
                            loadingMore = false;
                            if (response.success) {
                                JSONArray array = response.data.asJsonArray();
                                Type type = new TypeToken<List<OtherUserInfo>>() {
                                }.getType();
                                List<OtherUserInfo> otherUserInfos = new Gson().fromJson(array.toString(), type);
                                // Example: with offset 15 this reply appends items 15 onward, and
                                // offset becomes 30. An empty page still moves offset forward by
                                // 15.
                                userList.addAll(otherUserInfos);
                                adapter.setUsers(userList);
                                offset += 15;
                            } else {
                                Log.e("loadBlacklist", response.errMsg);
                            }
                        }
                    });
                }
            }
        }
    };

    private OnItemClickListener removeListener = new OnItemClickListener() {
        @Override
        public void onItemClick(final int position) {
            // The user is captured now and looked up again once the unblock succeeds; the entry
            // is removed from the list and the adapter at its current index.
            final OtherUserInfo user = userList.get(position);
            ApiRequests.unblock(user.getUserId(), new ResultCallback() {
                @Override
                public void onResult(ApiResponse response) {
                    if (response.success) {
                        int index = userList.indexOf(user);
                        // An index of -1 means the user is no longer in userList, and then nothing
                        // is removed.
                        if (index >= 0) {
                            userList.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    } else {
                        // On failure the entry stays in the list; only the error is logged.
                        Log.e("removeFromBlacklist", response.errMsg);
                    }
                }
            });
        }
    };

}

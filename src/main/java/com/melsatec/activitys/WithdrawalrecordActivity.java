/*
 * Lists withdrawal records in a swipe-menu RecyclerView. initData sets up the list, attaches a
 * WithdrawalAdapter over an empty list, and fetches records through ApiRequests.getEncashList,
 * parsing the JSON array with Gson into WithdrawalEntity objects. Pull-to-refresh repeats the same
 * request after a 2-second delay and replaces the data only when the new page is non-empty. Each
 * row has a right-side delete item that removes the row from items and from the adapter. Reaching
 * the bottom of the list calls adapter.loadMore.
 */
package com.melsatec.activitys;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.melsatec.Models.WithdrawalEntity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.adapters.WithdrawalAdapter;
import com.melsatec.ui.widget.SpaceItemDecoration2;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;

import app.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WithdrawalrecordActivity extends BaseActivity {
    @BindView(R.id.swiprecycler_view)
    SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Replaced rather than filled by each successful load, so afterwards it refers to the list
     * Gson returned, the same one passed to adapter.setData.
     */
    private List<WithdrawalEntity> items;

    @OnClick(R.id.tca_wr_reture)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tca_wr_reture:
                this.finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawalrecord;
    }

    @Override
    protected void initData() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.appColor));

        mSwipeRefreshLayout.setOnRefreshListener(this.refreshListener);
        items = new ArrayList<>();
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this)); // 布局管理器。
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator()); // 动画。
        mSwipeMenuRecyclerView.addItemDecoration(new SpaceItemDecoration2(false));
        mSwipeMenuRecyclerView.addOnScrollListener(this.scrollListener);//此处设置监听事件

        mSwipeMenuRecyclerView.setSwipeMenuCreator(this.swipeMenuCreator);
        // 设置监听器。
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(this.menuItemClickListener);

        // The adapter starts with the empty items list, so the list is blank until the first
        // response arrives.
        adapter = new WithdrawalAdapter(items);
        adapter.setOnItemClickListener(adapterClickListener);

        mSwipeMenuRecyclerView.setAdapter(adapter); // 设置适配器。
        ApiRequests.getEncashList(new ResultCallback() {
            @Override
            public void onResult(ApiResponse apiResponse) {
                if (apiResponse.success) {
                    JSONArray jsonArray = apiResponse.data.asJsonArray();
                    TypeToken<List<WithdrawalEntity>> token = new TypeToken<List<WithdrawalEntity>>() {
                    };
                    // The TypeToken keeps the generic element type at runtime, so Gson builds
                    // WithdrawalEntity objects instead of generic maps. The array is turned back
                    // into a string because Gson parses it from text here.
                    items = new Gson().fromJson(jsonArray.toString(), token.getType());
                    adapter.setData(items);
                } else {
                    Log.e("getEncashList", apiResponse.errMsg);
                }
            }
        });
    }

    private WithdrawalAdapter adapter;

    private int pageSize = 20;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The request starts 2000 ms after the pull, so the spinner shows for at least that
            // long plus the request time.
            mSwipeMenuRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiRequests.getEncashList(new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse apiResponse) {
                            if (apiResponse.success) {
                                JSONArray jsonArray = apiResponse.data.asJsonArray();
                                TypeToken<List<WithdrawalEntity>> token = new TypeToken<List<WithdrawalEntity>>() {
                                };
                                List<WithdrawalEntity> page = new Gson().fromJson(jsonArray.toString(), token.getType());
                                // An empty response keeps the current list on screen instead of
                                // clearing it.
                                if (page.size() > 0) {
                                    if (items.size() > 0) {
                                        items.clear();
                                    }
                                    items = page;
                                    adapter.setData(items);
                                }
                            } else {
                                Log.e("getEncashList", apiResponse.errMsg);
                            }
                            // Runs after both success and failure, so the refresh indicator stops
                            // whenever a reply arrives.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }, 2000);
        }
    };

    private OnItemClickListener adapterClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // canScrollVertically(1) is false once the list cannot scroll further down. onScrolled
            // fires for every scroll event at the bottom, so loadMore can be called several times
            // in a row.
            if (!view.canScrollVertically(1)) { // 手指不能向上滑动了
                // TODO 这里有个注意的地方，如果你刚进来时没有数据，但是设置了适配器，这个时候就会触发加载更多，需要开发者判断下是否有数据，如果有数据才去加载更多。
                adapter.loadMore();
            }
        }
    };

    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The item_height dimension, in pixels, sets the width of the delete button.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            SwipeMenuItem deleteItem = new SwipeMenuItem(WithdrawalrecordActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setImage(R.drawable.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the right menu gets an item, so only a right swipe reveals anything. viewType
            // is ignored, so every row gets the same menu.
            swipeRightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int adapterPosition = menuBridge.getAdapterPosition(), menuPosition = menuBridge.getPosition(), direction = menuBridge.getDirection();
            // Closed before the list changes, so the menu is not left open on a row that is about
            // to be removed.
            menuBridge.closeMenu();

            // The right-side menu is the only side that gets an item in the creator.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                Toast.makeText(WithdrawalrecordActivity.this, "list第" + adapterPosition + "; 右侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }

            // Index 0 is the only menu item, the delete button. It removes the row at
            // adapterPosition from the activity's list, then tells the adapter to drop it.
            if (menuPosition == 0) {

                items.remove(adapterPosition);
                adapter.removeItem(adapterPosition);
            }
        }
    };
}

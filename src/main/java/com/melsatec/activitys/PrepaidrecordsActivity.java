/*
 * Lists the user's payment records in a swipe-menu RecyclerView with pull-to-refresh. initData
 * creates an empty list, attaches it to a RechargeRecordAdapter and requests the records through
 * ApiRequests.getPayList. The callback parses the returned JSON array with Gson and hands the new
 * list to the adapter. A pull repeats the same request after a 2-second delay and replaces the
 * list only when the reply is non-empty. A swipe on a row reveals a delete button that removes
 * that position from records and then from the adapter.
 */
package com.melsatec.activitys;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.adapters.RechargeRecordAdapter;
import com.melsatec.mine.models.CzrecordModel;
import com.melsatec.ui.widget.SpaceItemDecoration2;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PrepaidrecordsActivity extends BaseActivity {


    @BindView(R.id.cz_recycler_view)
    SwipeMenuRecyclerView swipeMenuRecyclerView;// RecyclerView.
    @BindView(R.id.cz_swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;


    private RechargeRecordAdapter adapter;
    /**
     * Reassigned to a freshly parsed list on each successful load instead of being filled in
     * place, so it is always the list last passed to adapter.setRecords.
     */
    private List<CzrecordModel> records;
    private int pageSize = 20;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prepaidrecords;
    }

    @Override
    protected void initData() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.appColor));
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        records = new ArrayList<>();

        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        swipeMenuRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        swipeMenuRecyclerView.addItemDecoration(new SpaceItemDecoration2(false));// 添加分割线。

        // 参如不需要监听滚动到底部，请把这句注释掉。
        swipeMenuRecyclerView.addOnScrollListener(scrollListener);
        // 设置侧滑菜单。
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 设置侧滑菜单单击事件。
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        adapter = new RechargeRecordAdapter(records);
        adapter.setClickListener(adapterItemListener);
        swipeMenuRecyclerView.setAdapter(adapter);
        // Initial load. On failure only errMsg is logged, and the adapter keeps the empty list
        // created above.
        ApiRequests.getPayList(new ResultCallback() {
            @Override
            public void onResult(ApiResponse result) {
                if (result.success) {
                    JSONArray jsonArray = result.data.asJsonArray();
                    TypeToken<List<CzrecordModel>> token = new TypeToken<List<CzrecordModel>>() {
                    };
                    // The TypeToken subclass keeps the generic type, so Gson builds CzrecordModel
                    // objects rather than untyped maps; the array is turned into a string first
                    // because fromJson is given text here.
                    records = new Gson().fromJson(jsonArray.toString(), token.getType());
                    adapter.setRecords(records);

                } else {
                    Log.e("getPayList", result.errMsg);
                }
            }
        });
    }

    @OnClick(R.id.cz_eui_edit)
    public void onClick() {
        finish();
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The request starts 2 * 1000 = 2000 ms after the pull, and the refresh spinner keeps
            // turning until the callback stops it.
            swipeMenuRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ApiRequests.getPayList(new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse result) {
                            if (result.success) {
                                JSONArray jsonArray = result.data.asJsonArray();
                                TypeToken<List<CzrecordModel>> token = new TypeToken<List<CzrecordModel>>() {
                                };
                                List<CzrecordModel> items = new Gson().fromJson(jsonArray.toString(), token.getType());
                                // An empty reply leaves the current records on screen; a non-empty
                                // one first empties the old list, then points records and the
                                // adapter at the new one.
                                if (items.size() > 0) {
                                    if (records.size() > 0) {
                                        records.clear();
                                    }
                                    records = items;
                                    adapter.setRecords(records);
                                }
                            } else {
                                Log.e("getPayList", result.errMsg);
                            }
                            // Reached on both success and failure, so the spinner stops once any
                            // reply arrives.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }, 2 * 1000);
        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false once the list cannot move further down, so every
            // scroll event that ends at the bottom asks the adapter to load more.
            if (!recyclerView.canScrollVertically(1))
                adapter.loadMore();
        }
    };


    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // 注意：哪边不想要菜单，那么不要添加即可。
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int height = getResources().getDimensionPixelSize(R.dimen.item_height);

            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            SwipeMenuItem deleteItem = new SwipeMenuItem(PrepaidrecordsActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setImage(R.drawable.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(height)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the right menu gets an item, so rows reveal a menu from one side only.
            swipeRightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧。
            // 注意：哪边不想要菜单，那么不要添加即可。
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // adapterPosition identifies the row; menuPosition is the button's index within that
            // row's menu.
            int adapterPosition = menuBridge.getAdapterPosition(), menuPosition = menuBridge.getPosition(), direction = menuBridge.getDirection();
            menuBridge.closeMenu();
            // Index 0 is the delete button, the only item added in swipeMenuCreator.
            if (menuPosition == 0) {
                // Removes the entry from the activity's list first, then tells the adapter to drop
                // the same position.
                records.remove(adapterPosition);
                adapter.removeItem(adapterPosition);
            }
        }
    };

    private OnItemClickListener adapterItemListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

        }
    };
}

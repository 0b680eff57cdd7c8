package com.melsatec.activitys.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.RecentItem;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.adapters.RecentListAdapter;
import com.melsatec.services.PushMessageReceiver;
import com.melsatec.ui.swipelistview.SwipeListView;
import com.melsatec.ui.swipelistview.SwipeListViewListener;
import com.melsatec.ui.widget.TCActivityTitle;

import app.db.LocalDatabase;

/**
 * The recent conversations (私信), the latest first, from the community page's message button: a
 * tap marks one read and opens its chat, a swipe left shows its delete button. Fetched messages
 * show as they arrive.
 */
public class RecentNewsActivity extends BaseActivity {

    private SwipeListView listView;
    private RecentListAdapter adapter;

    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.setItems(LocalDatabase.getInstance(RecentNewsActivity.this).getRecentItems());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recent_news;
    }

    @Override
    protected void initData() {
        ((TCActivityTitle) findViewById(R.id.recent_title)).setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (SwipeListView) findViewById(R.id.recent_listview);
        listView.setEmptyView(findViewById(R.id.empty));
        adapter = new RecentListAdapter(this, LocalDatabase.getInstance(this).getRecentItems(), listView);
        listView.setAdapter(adapter);
        listView.setSwipeListViewListener(new SwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            }

            @Override
            public void onListChanged() {
            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
            }

            @Override
            public void onStartClose(int position, boolean right) {
            }

            @Override
            public void onItemClick(int position) {
                RecentItem item = (RecentItem) adapter.getItem(position);
                item.setIsRead(true);
                LocalDatabase.getInstance(RecentNewsActivity.this).updateRecentItem(item);
                Intent chat = new Intent(RecentNewsActivity.this, ChatActivity.class);
                chat.putExtra("userId", item.getUserId());
                chat.putExtra("nickName", item.getName());
                chat.putExtra("headUrl", item.getHeadImg());
                startActivity(chat);
            }

            @Override
            public void onBackViewClick(int position) {
                listView.closeOpenedItems();
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                for (int i : reverseSortedPositions) {
                    adapter.removeItem(i);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.setItems(LocalDatabase.getInstance(this).getRecentItems());
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,
                new IntentFilter(PushMessageReceiver.actionListenMsgPush));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onPause();
    }
}

/*
 * Lists recent conversations from LocalDatabase in a SwipeListView and keeps the list current.
 * initData builds the adapter from the stored items. onResume reloads them and registers a local
 * receiver for PushMessageReceiver's push action, and onPause unregisters it, so pushes refresh
 * the list only while the screen is in front. A pick reported through the adapter's
 * FriendSelectCallback opens ChatActivity for that contact.
 */
package com.melsatec.activitys.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.adapters.RecentListAdapter;
import com.melsatec.services.PushMessageReceiver;
import com.melsatec.ui.swipelistview.SwipeListView;
import com.melsatec.ui.widget.TCActivityTitle;

import app.db.LocalDatabase;
import app.listener.FriendSelectCallback;

/**
 * The recent conversations (私信), the latest first, from the community page's message button: a
 * tap marks one read and opens its chat, a swipe left shows its delete button. Fetched messages
 * show as they arrive.
 */
public class RecentNewsActivity extends BaseActivity {

    private SwipeListView listView;
    private RecentListAdapter adapter;

    /**
     * Rereads the whole recent list from the database on each push broadcast instead of patching
     * one row. It is registered only between onResume and onPause, so initData has already made
     * the adapter.
     */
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
        // With no rows, the list shows the R.id.empty view in its place.
        listView.setEmptyView(findViewById(R.id.empty));
        adapter = new RecentListAdapter(this, LocalDatabase.getInstance(this).getRecentItems(), listView);
        listView.setAdapter(adapter);
        // The contact's id, name and avatar url go to ChatActivity under the extras userId,
        // nickName and headUrl.
        adapter.listen(new FriendSelectCallback() {
            @Override
            public void onResult(String contactId, String contactHeadImg, String contactNameText) {
                Intent chat = new Intent(RecentNewsActivity.this, ChatActivity.class);
                chat.putExtra("userId", contactId);
                chat.putExtra("nickName", contactNameText);
                chat.putExtra("headUrl", contactHeadImg);
                startActivity(chat);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload on each resume catches changes made while paused, such as a chat just read,
        // because the receiver is off then.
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

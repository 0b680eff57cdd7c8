/*
 * Shows three panes of private messages in a full-screen dialog, with one pane visible at a time
 * through showPane: recent conversations, friends, and a chat. The ChatPane and the broadcast
 * receiver are active only between onStart and onStop. The receiver refreshes either the pinned
 * service row or the recent list. Picking a friend, a conversation, or the pinned row ends in
 * onResult, which switches to the chat pane and opens that contact in ChatPane.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.RecentItem;
import com.melsatec.activitys.talk.ChatPane;
import com.melsatec.adapters.RecentListAdapter;
import com.melsatec.services.PushMessageReceiver;
import com.melsatec.ui.swipelistview.SwipeListView;
import com.melsatec.ui.xlistview.MsgListView;
import com.melsatec.zhibo.adapter.FriendsListAdapter;
import com.melsatec.zhibo.models.FriendsListEntity;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.db.LocalDatabase;
import app.listener.FriendSelectCallback;
import app.util.PrefsUtil;

/**
 * The room's private messages as a dialog over the room (landscape, or the host's overlay), with
 * the panes of MessageInPlayFragment: the recent conversations under the pinned service row, the
 * friends (getFriends), and the chat with one of them.
 */
public class MessageDialog extends Dialog implements FriendSelectCallback {

    TextView contactName;
    MsgListView mMsgListView;
    EditText msgEt;
    TextView send;
    TextView netStatusBarInfoTop;
    SwipeListView mRecentListView;
    TextView mEmpty;
    LinearLayout linearLayout1;
    LinearLayout linearLayout2;
    RecyclerView recyclerView;
    LinearLayout linearLayout3;
    ImageView icon;
    TextView tvRecentMsg;
    TextView tvNick;
    RelativeLayout relativeLayout;

    private RecentListAdapter recentAdapter;
    private FriendsListAdapter friendsAdapter;
    private ChatPane chat;

    /** A fetched message: the service account's goes to the pinned row, the others to the list. */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an empty sender id updates the pinned row; a null or any other id reloads the
            // list from the database. "".equals cannot throw on a null extra.
            if ("".equals(intent.getStringExtra(PushMessageReceiver.extraMessageSenderId))) {
                tvRecentMsg.setText(intent.getStringExtra(PushMessageReceiver.extraMessageContent));
            } else {
                loadRecentList();
            }
        }
    };

    public MessageDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_messageinplay);
        ButterKnife.bind(this);
        // Sizes the dialog window to fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chat = new ChatPane(getContext(), mMsgListView, msgEt, send);
        // Starts with the database's current items; onStart reads them again.
        recentAdapter = new RecentListAdapter(getContext(), LocalDatabase.getInstance(getContext()).getRecentItems(), mRecentListView);
        mRecentListView.setAdapter(recentAdapter);
        mRecentListView.setEmptyView(mEmpty);
        // Passes this dialog to the recent list adapter, as the friends adapter gets it through
        // setFriendSelectCallback below.
        recentAdapter.listen(this);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pinned row opens a chat with an empty contact id, no head image and a fixed
                // name.
                onResult("", null, "示例客服");
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        friendsAdapter = new FriendsListAdapter(getContext());
        friendsAdapter.setFriendSelectCallback(this);
        recyclerView.setAdapter(friendsAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the saved FH_MSG text, or a default greeting when it is missing or empty.
        String msg = PrefsUtil.getString(getContext(), "FH_MSG");
        tvRecentMsg.setText(TextUtils.isEmpty(msg) ? "欢迎来到示例直播，很高兴为您服务..." : msg);
        loadRecentList();
        // Registered here and unregistered in onStop, so messages are handled only while the
        // dialog is visible.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,
                new IntentFilter(PushMessageReceiver.actionListenMsgPush));
        chat.listen(true);
    }

    @Override
    protected void onStop() {
        // The receiver and the chat stop listening before super.onStop.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        chat.listen(false);
        super.onStop();
    }

    private void loadRecentList() {
        // Replaces the adapter's items with a fresh read of the database.
        recentAdapter.setItems(LocalDatabase.getInstance(getContext()).getRecentItems());
    }

    private void showPane(LinearLayout pane) {
        // Exactly one of the three panes stays visible; pane should be one of them.
        linearLayout1.setVisibility(pane == linearLayout1 ? View.VISIBLE : View.GONE);
        linearLayout2.setVisibility(pane == linearLayout2 ? View.VISIBLE : View.GONE);
        linearLayout3.setVisibility(pane == linearLayout3 ? View.VISIBLE : View.GONE);
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                showPane(linearLayout1);
                loadRecentList();
                break;
            case R.id.tv_friends:
                showPane(linearLayout2);
                // Asks for the first 20 friends from offset 0. On failure the list keeps what it
                // had.
                ApiRequests.getFriends(0, 20, new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse response) {
                        if (response.success) {
                            friendsAdapter.setData(FriendsListEntity.arrayFriendsListEntityFromData(
                                    response.data.asJsonArray().toString()));
                        }
                    }
                });
                break;
            case R.id.tv_noread:
                // Marks each unread item as read, one database update per item, then reloads the
                // list.
                for (RecentItem item : LocalDatabase.getInstance(getContext()).getRecentItems()) {
                    if (!item.getIsRead()) {
                        item.setIsRead(true);
                        LocalDatabase.getInstance(getContext()).updateRecentItem(item);
                    }
                }
                loadRecentList();
                break;
            case R.id.iv_back:
                showPane(linearLayout1);
                break;
        }
    }

    /** A friend or a conversation was picked: its chat. */
    @Override
    public void onResult(String contactId, String contactHeadImg, String contactNameText) {
        // Switches to the chat pane before the conversation is opened in ChatPane.
        showPane(linearLayout3);
        contactName.setText(contactNameText);
        chat.open(contactId, contactHeadImg, contactNameText);
    }
}

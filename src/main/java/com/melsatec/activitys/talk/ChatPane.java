/*
 * Shows and sends the messages of one conversation for any screen that gives it a list, an input
 * and a send view. open stores the contact and calls load, which rebuilds the adapter from the
 * local database and scrolls to the last row. open must run before send, because send's success
 * branch uses the adapter that load creates. On success, send appends the message, then saves it
 * and the conversation's recent row locally. While listen(true) is in effect, a broadcast from
 * this contact causes a full reload.
 */
package com.melsatec.activitys.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melsatec.Models.RecentItem;
import com.melsatec.Models.TCUserInfo;
import com.melsatec.adapters.ChatMessageAdapter;
import com.melsatec.mine.models.MessageEntity;
import com.melsatec.services.PushMessageReceiver;
import com.melsatec.ui.xlistview.MsgListView;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.db.LocalDatabase;
import app.util.PrefsUtil;

/**
 * The chat with one contact as ChatActivity and the room's message dialogs show it, done as
 * MessageInPlayFragment does: the messages stored with him, oldest first; sending (http message)
 * refuses empty text, and a sent message is shown and stored with the conversation's recent row.
 * While listening, the contact's fetched messages (PushBroadcaster stores them before it
 * broadcasts) are shown as they arrive.
 */
public class ChatPane {
    private final Context context;
    private final MsgListView listView;
    private final EditText input;
    /**
     * The signed-in user, read once from preferences; messages are queried and stored under its
     * id.
     */
    private final TCUserInfo me;
    private String contactId;
    private String contactHeadImg;
    private String contactNameText;
    private ChatMessageAdapter adapter;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts from other senders, or any that arrive before open, are ignored.
            if (contactId != null && contactId.equals(intent.getStringExtra(PushMessageReceiver.extraMessageSenderId))) {
                load();
            }
        }
    };

    public ChatPane(Context context, MsgListView listView, EditText input, View send) {
        this.context = context;
        this.listView = listView;
        this.input = input;
        this.me = PrefsUtil.loadUserInfo(context);
        listView.setPullLoadEnable(false);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    public void open(String contactId, String headUrl, String nickName) {
        this.contactId = contactId;
        this.contactHeadImg = headUrl;
        this.contactNameText = nickName;
        load();
    }

    private void load() {
        adapter = new ChatMessageAdapter(context, LocalDatabase.getInstance(context).getMessages(contactId, me.getUserId()));
        listView.setAdapter(adapter);
        // count - 1 is the last row of the list.
        listView.setSelection(adapter.getCount() - 1);
    }

    public void listen(boolean on) {
        if (on) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                    new IntentFilter(PushMessageReceiver.actionListenMsgPush));
        } else {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    private void send() {
        final String content = input.getText().toString();
        // Only empty text is refused; whitespace alone is sent as typed.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "发送内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiRequests.sendMessage(contactId, content, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    // The message time is in seconds (1234567 ms gives 1234), while the recent row
                    // below keeps milliseconds.
                    MessageEntity message = new MessageEntity(System.currentTimeMillis() / 1000, content,
                            contactId, me.getHeadUrl(), me.getNickName(), false, me.getLevel() + "", me.getUserId(), 1);
                    adapter.addMessage(message);
                    listView.setSelection(adapter.getCount() - 1);
                    LocalDatabase.getInstance(context).saveMessage(message);
                    LocalDatabase.getInstance(context).saveRecentItem(new RecentItem(contactId, contactHeadImg,
                            contactNameText, content, System.currentTimeMillis(), me.getUserId(), true));
                } else {
                    Toast.makeText(context, "发送失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The input is cleared at once, before the server answers, so a failed message has to be
        // typed again.
        input.setText("");
    }
}

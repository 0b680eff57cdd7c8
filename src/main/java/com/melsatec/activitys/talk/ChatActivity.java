/*
 * Hosts a ChatPane for one contact. initData hands it the list, the input and the send view, then
 * opens the conversation from the intent extras. The pane listens for incoming messages only while
 * this screen is resumed.
 */
package com.melsatec.activitys.talk;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.xlistview.MsgListView;

/**
 * A one-to-one chat, opened with the extras "userId", "nickName" and "headUrl" of the contact (from
 * the recent conversations and another user's page).
 */
public class ChatActivity extends BaseActivity {

    ImageView backBtn;
    TextView contactName;
    MsgListView mMsgListView;
    EditText msgEt;
    TextView send;

    private ChatPane chat;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initData() {
        contactName.setText(getIntent().getStringExtra("nickName"));
        chat = new ChatPane(this, mMsgListView, msgEt, send);
        chat.open(getIntent().getStringExtra("userId"), getIntent().getStringExtra("headUrl"),
                getIntent().getStringExtra("nickName"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the pane from reloading its
        // list while the screen is hidden.
        chat.listen(true);
    }

    @Override
    protected void onPause() {
        chat.listen(false);
        super.onPause();
    }

    /**
     * Every click routed here closes the screen.
     */
    public void onClick(View view) {
        finish();
    }
}

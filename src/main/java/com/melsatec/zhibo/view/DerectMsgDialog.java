/*
 * Fills the screen with a chat with one user. A ChatPane is built over the message list, input and
 * send views, and opened on the user's id, avatar and nickname. It listens for messages only
 * between onStart and onStop.
 */
package com.melsatec.zhibo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.talk.ChatPane;
import com.melsatec.ui.xlistview.MsgListView;

/**
 * A private chat with one user of the room, over the room.
 */
public class DerectMsgDialog extends Dialog {

    ImageView btnReture;
    TextView tvName;
    MsgListView msgListView;
    EditText editText;
    TextView tvSend;

    private final String userId;
    private final String nickName;
    private final String headUrl;
    private ChatPane chat;

    public DerectMsgDialog(Context context, String userId, String nickName, String headUrl) {
        super(context, R.style.BaseDialog);
        this.userId = userId;
        this.nickName = nickName;
        this.headUrl = headUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_derect_msg);
        ButterKnife.bind(this);
        // Set after setContentView so the window fills the screen rather than wrapping the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvName.setText(nickName);
        btnReture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // chat is created in onCreate, which the dialog runs before its first onStart, so listen
        // below never sees a null pane.
        chat = new ChatPane(getContext(), msgListView, editText, tvSend);
        chat.open(userId, headUrl, nickName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listening is switched on while the dialog shows and off in onStop, keeping the two calls
        // paired.
        chat.listen(true);
    }

    @Override
    protected void onStop() {
        chat.listen(false);
        super.onStop();
    }
}

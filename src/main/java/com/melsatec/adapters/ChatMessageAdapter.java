/*
 * Adapts a chat's message list to a ListView. The list is the caller's own, addMessage appends to
 * it and refreshes, and each row picks the incoming or outgoing layout from getIsComMeg.
 */
package com.melsatec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.mine.models.MessageEntity;
import com.melsatec.ui.ImageLoader;

import java.util.List;

/**
 * The messages of one chat, oldest first: received ones on the left, sent ones on the right, each
 * with its writer's avatar.
 */
public class ChatMessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageEntity> messages;

    public ChatMessageAdapter(Context context, List<MessageEntity> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Appends to the very list passed to the constructor, so the caller's list grows too;
     * notifyDataSetChanged then redraws the rows.
     */
    public void addMessage(MessageEntity message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types make the ListView recycle a row only into a row of the same layout. With one
     * type, an incoming row could be handed an outgoing layout, since getView inflates only when
     * convertView is null.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Incoming messages are type 0 (item_chat_in) and sent ones type 1 (item_chat_out).
        return messages.get(position).getIsComMeg() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageEntity message = messages.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(message.getIsComMeg()
                    ? R.layout.item_chat_in : R.layout.item_chat_out, parent, false);
        }
        ImageLoader.displayImage(context, (ImageView) convertView.findViewById(R.id.chat_head), message.getHeadUrl(), R.drawable.face);
        ((TextView) convertView.findViewById(R.id.chat_content)).setText(message.getContent());
        return convertView;
    }
}

/*
 * Lists friends as rows of avatar and nickname, and reports a tapped friend's id, avatar URL and
 * nickname to the callback. setData swaps the list and rebinds every row. The callback is read on
 * each tap, so it can be set or changed at any time.
 */
package com.melsatec.zhibo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.ImageLoader;
import com.melsatec.zhibo.models.FriendsListEntity;

import app.listener.FriendSelectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends (mutual follows) to start a private chat with: avatar and nickname; a tap reports
 * the friend to the FriendSelectCallback.
 */
public class FriendsListAdapter extends RecyclerView.Adapter<FriendsListAdapter.FriendHolder> {
    private final Context context;
    /**
     * Replaced by setData and may become null, which getItemCount counts as empty.
     */
    private List<FriendsListEntity> friends = new ArrayList<>();
    private FriendSelectCallback callback;

    public FriendsListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FriendsListEntity> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    public void setFriendSelectCallback(FriendSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public FriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendHolder(LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(FriendHolder holder, int position) {
        final FriendsListEntity friend = friends.get(position);
        // The face drawable is passed as the default image for the avatar.
        ImageLoader.displayImage(context, holder.head, friend.getHeadUrl(), R.drawable.face);
        holder.name.setText(friend.getNickName());
        // The listener is set on every bind, so a recycled row reports the friend it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a callback is set do nothing.
                if (callback != null) {
                    callback.onResult(friend.getUserId(), friend.getHeadUrl(), friend.getNickName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return friends == null ? 0 : friends.size();
    }

    /**
     * Finds the avatar and name views once for each inflated row.
     */
    static class FriendHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;

        FriendHolder(View v) {
            super(v);
            head = (ImageView) v.findViewById(R.id.friend_head);
            name = (TextView) v.findViewById(R.id.friend_name);
        }
    }
}

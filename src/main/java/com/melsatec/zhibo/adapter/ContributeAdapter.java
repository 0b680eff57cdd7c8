/*
 * Shows contributors as a RecyclerView of avatar images, one per ContributeModel, and reports the
 * tapped avatar's user ID to a MessageCallback. A caller fills the rows with setItems and
 * registers the callback with setOnItemClickListener. Taps made while no callback is set do
 * nothing.
 */
package com.melsatec.zhibo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.feihutv.melsatec.R;

import app.listener.MessageCallback;
import com.melsatec.Models.ContributeModel;
import com.melsatec.ui.ImageLoader;
import app.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 贡献者适配器
 */
public class ContributeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped contributor's user ID. It may stay null, and clicks are then ignored.
     */
    private MessageCallback listener;

    private static final int PAGE_SIZE = 20;

    private String roomId;

    List<ContributeModel> items;

    Context context;

    public ContributeAdapter(Context context, String roomId) {
        this.context = context;
        this.roomId = roomId;
        items = new LinkedList<>();
    }

    /**
     * Stores the caller's list reference rather than a copy, then makes RecyclerView rebind every
     * row. Passing null gives zero rows through the guard in getItemCount.
     */
    public void setItems(List<ContributeModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(MessageCallback listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_user_avatar, parent, false);
        return new AvatarViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // This cast holds because onCreateViewHolder only ever builds AvatarViewHolder instances.
        AvatarViewHolder holder = (AvatarViewHolder) viewHolder;
        ImageLoader.displayImage(context, holder.avatar, items.get(position).getHeadUrl(), R.drawable.face);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The user ID is read from the row's bound position when the tap happens, then
                    // logged and passed to the callback.
                    LogUtil.e("useId", "onClick: --->" + items.get(position).getUserId());
                    listener.onMessage(items.get(position).getUserId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Keeps the avatar ImageView so that binding a row needs no findViewById lookup.
     */
    static class AvatarViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;

        public AvatarViewHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(R.id.iv_avatar);
        }
    }
}

/*
 * Renders online users as RecyclerView rows, each with an avatar, a nickname, a manager badge and
 * a level icon, and passes the tapped user's ID to a MessageCallback. setUsers replaces the
 * backing list and forces a full rebind. setOnItemClickListener can be called at any time, because
 * the click handler reads the listener field only when a tap happens. Every row uses one layout,
 * because the adapter leaves getItemViewType at its default of 0, which equals TYPE_ITEM.
 */
package com.melsatec.zhibo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.bangdan.model.OnlineUserModel;
import com.melsatec.ui.ImageLoader;

import app.listener.MessageCallback;
import app.util2.AssetBitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_LOADING = 1;

    private MessageCallback listener;
    private int lastPosition = 0;
    private Context context;
    private LayoutInflater inflater;
    private List<OnlineUserModel> users;

    public OnlineUserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        users = new ArrayList<>();
    }

    public void setUsers(List<OnlineUserModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Only a viewType equal to TYPE_ITEM gets a holder; any other value returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                      int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View v = inflater.inflate(R.layout.item_recycler_lucklove, parent,
                    false);
            holder = new UserViewHolder(v);
        }
        return holder;
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(MessageCallback listener) {
        this.listener = listener;
    }

    /**
     * 刷新UI操作
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {

        if (holder instanceof UserViewHolder) {

            OnlineUserModel user = users.get(position);
            final String url = user.getHeadUrl();
            ImageLoader.displayImage(context, ((UserViewHolder) holder).headImage, url, R.drawable.face);
            ((UserViewHolder) holder).nameText.setText(user.getNickName());
            // Both branches set the visibility because holders are recycled: a row that last
            // showed a manager would otherwise keep the badge. INVISIBLE rather than GONE keeps
            // the row's spacing the same.
            if (user.isMgr()) {
                ((UserViewHolder) holder).managerBadge
                        .setVisibility(View.VISIBLE);
            } else {
                ((UserViewHolder) holder).managerBadge.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setTag(position);
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The listener and the user are looked up at click time, using the position
                    // captured when the row was bound.
                    if (listener != null) {
                        listener.onMessage(users.get(position).getUserId());
                    }
                }
            });
            // The asset path is built from the level number, so a user at level 5 makes the loader
            // receive level/rank_5.png.
            Bitmap bitmap = AssetBitmapLoader.loadBitmap(context,
                    "level/rank_" + user.getLevel()
                            + ".png");
            ((UserViewHolder) holder).levelIcon.setImageBitmap(bitmap);

        }
    }

    @Override
    public int getItemCount() {
        // Counts users only, so no header or footer rows are added.
        return users.size();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {

        public ImageView levelIcon;
        public ImageView headImage;
        public ImageView managerBadge;
        public TextView nameText;

        public UserViewHolder(View v) {
            super(v);
            levelIcon = (ImageView) v.findViewById(R.id.item_img_level);
            headImage = (ImageView) v.findViewById(R.id.item_img_head);
            managerBadge = (ImageView) v.findViewById(R.id.tcl_changkong);
            nameText = (TextView) v.findViewById(R.id.item_name);
        }
    }

}

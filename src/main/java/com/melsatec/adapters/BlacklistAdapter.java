/*
 * Shows a list of OtherUserInfo entries as rows with an avatar, a level badge, a nickname and an
 * account id, and reports delete-button taps to an OnItemClickListener as an adapter position.
 * setUsers replaces the whole list and redraws it. onCreateViewHolder inflates item_blacklist and
 * builds the holder through createHolder, and onBindViewHolder hands each row to bindHolder. The
 * context sits in a static field because the static nested holder reads it when it loads the
 * avatar and the badge.
 */
package com.melsatec.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.OtherUserInfo;
import com.melsatec.ui.ImageLoader;

import app.listener.OnItemClickListener;
import app.util2.AssetBitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list so getItemCount works before setUsers is called. setUsers may also
     * set it to null, which getItemCount reports as zero rows.
     */
    private List<OtherUserInfo> users = new ArrayList<>();
    /**
     * Static so the static BlacklistViewHolder can reach it. Each new adapter overwrites it for
     * every instance.
     */
    private static Context context;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder builds every holder through createHolder.
        bindHolder((BlacklistViewHolder) viewHolder, position);
    }

    public BlacklistAdapter(Context context){
        this.context = context;
    }

    public void setUsers(List<OtherUserInfo> users){
        // Keeps the caller's list reference rather than a copy, then asks RecyclerView to rebind
        // every row.
        this.users = users;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if(users == null){
            return 0;
        }
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blacklist, parent, false), viewType);
    }

    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    public BlacklistViewHolder createHolder(View view, int viewType){
        return new BlacklistViewHolder(view);
    }

    public void bindHolder(final BlacklistViewHolder holder, final int position){
        // The delete listener reports the row's position at the click, not the bound one, which
        // goes stale once a row above is removed.
        holder.bindUser(users.get(position));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

    }

    /**
     * Looks up the row's views once per inflation, so bindUser only has to fill in data when a row
     * is recycled.
     */
    static class BlacklistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatar;
        ImageView levelIcon;
        TextView nameText;
        TextView idText;

        Button deleteButton;

        OnItemClickListener listener;

        public BlacklistViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            avatar = (ImageView)itemView.findViewById(R.id.iv_headPic);
            levelIcon = (ImageView)itemView.findViewById(R.id.img_level);
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            idText = (TextView)itemView.findViewById(R.id.tv_id);
            deleteButton = (Button)itemView.findViewById(R.id.delete_btn);
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public void bindUser(OtherUserInfo userInfo){
            ImageLoader.displayImage(context, avatar, userInfo.getHeadUrl(), R.drawable.face);
            // The badge asset path comes from the level, so level 3 gives "level/rank_3.png". When
            // loadBitmap returns null, levelIcon keeps whatever bitmap it showed before.
            String fileName = "level/rank_"+userInfo.getLevel() + ".png";
            Bitmap bitmap = AssetBitmapLoader.loadBitmap(context, fileName);
            if(bitmap != null){
                levelIcon.setImageBitmap(bitmap);
            }
            nameText.setText(userInfo.getNickName());
            // Appending an empty string turns the account id into a String for setText.
            idText.setText(userInfo.getAccountId() + "");
        }

        @Override
        public void onClick(View v) {

        }
    }
}

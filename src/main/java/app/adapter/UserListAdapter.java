/*
 * Shows other users in a RecyclerView, each row with an avatar, a level badge, a name and a cancel
 * control. Row creation and binding are split into overridable steps: onCreateContentView picks
 * one of two layouts, createUserViewHolder wraps it, and bindUserViewHolder fills the row and
 * hands it the adapter's current listeners. Taps on a row and on its cancel control are reported
 * as adapter positions through two separate callbacks.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import app.listener.OnItemClickListener;
import app.listener.PositionCallback;
import app.util2.AssetBitmapLoader;
import com.melsatec.Models.OtherUserInfo;
import com.melsatec.ui.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private PositionCallback cancelListener;
    private List<OtherUserInfo> users;
    private OnItemClickListener itemClickListener;
    private boolean useZhiboLayout = false;
    /**
     * This field is static so that the static UserViewHolder can load images. All instances share
     * it and each constructor call overwrites it, so rows use the context of the most recently
     * built adapter.
     */
    private static Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createUserViewHolder only ever returns a UserViewHolder.
        bindUserViewHolder((UserViewHolder) holder, position);
    }

    public UserListAdapter(Context context, boolean useZhiboLayout) {
        this.users = new ArrayList<OtherUserInfo>();
        this.context = context;
        this.useZhiboLayout = useZhiboLayout;
    }

    public void setCancelListener(PositionCallback cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setUsers(List<OtherUserInfo> users) {
        // A null list is accepted and counts as empty in getItemCount, but the list is stored
        // exactly as given.
        this.users = users;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    /**
     * viewType is ignored; the layout depends only on the flag passed to the constructor.
     */
    public View onCreateContentView(ViewGroup parent, int viewType) {
        if (useZhiboLayout) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.zhibo_item_roommrgs, parent, false);
        } else {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roommrgs, parent, false);
        }
    }

    public UserViewHolder createUserViewHolder(View itemView, int viewType) {
        return new UserViewHolder(itemView);
    }

    public void bindUserViewHolder(UserViewHolder holder, int position) {
        holder.bindUser(users.get(position));
        // Listeners are reassigned on every bind so a recycled holder picks up the adapter's
        // current listeners, including null after a setter has cleared one.
        holder.setClickListener(itemClickListener);
        holder.setCancelListener(cancelListener);
    }

    static class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView headPicView;
        ImageView levelView;
        TextView cancelView;
        OnItemClickListener clickListener;
        PositionCallback cancelListener;


        public UserViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            headPicView = itemView.findViewById(R.id.iv_headPic);
            nameView = itemView.findViewById(R.id.tv_name);
            cancelView = itemView.findViewById(R.id.tv_cancle);
            levelView = itemView.findViewById(R.id.iv_level);
        }

        public void setClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setCancelListener(PositionCallback cancelListener) {
            this.cancelListener = cancelListener;
        }

        public void bindUser(OtherUserInfo user) {

            ImageLoader.displayImage(context, headPicView, user.getHeadUrl(), R.drawable.face);

            // The badge is read from assets by level; for example, level 5 loads
            // "level/rank_5.png". When no bitmap comes back, the view is left as it was.
            Bitmap level = AssetBitmapLoader.loadBitmap(context,"level/rank_"+user.getLevel()+".png");
            if(level!=null){
                levelView.setImageBitmap(level);
            }

             nameView.setText(user.getNickName());
            // A new listener is attached on each bind. It reads getAdapterPosition at click time,
            // so the position follows later moves, and RecyclerView gives NO_POSITION (-1) once
            // the row has been removed.
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onPositionChanged(getAdapterPosition());
                    }
                }
            });


        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

/*
 * Shows a fixed list of TCUserInfo as rows with an avatar, a nickname, a level badge and follow
 * controls, and forwards taps to a RecommendUserListener by position. The list is given at
 * construction and read directly. onBindViewHolder attaches the click handlers first, then
 * switches between the follow controls and the back button according to isHaveCare. The listener
 * can be set at any time; taps before that are ignored.
 */
package com.melsatec.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.TCUserInfo;
import com.melsatec.ui.ImageLoader;

import app.util2.AssetBitmapLoader;

import java.util.List;

public class RecommendUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Held by reference and must be non-null, because getItemCount calls size on it.
     */
    private List<TCUserInfo> users;

    public RecommendUserAdapter(Context context, List<TCUserInfo> users){
        this.context = context;
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendUserHolder(createItemView(parent, R.layout.rec_user_item_view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TCUserInfo userInfo = users.get(position);
        RecommendUserHolder recommendUserHolder = (RecommendUserHolder) holder;
        // Each handler captures the position from this bind, not getAdapterPosition, so it reports
        // where the row was when it was last bound.
        recommendUserHolder.btnAddConcern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onConcernClick(position);
                }
            }
        });
        recommendUserHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });

        // The back button reports onItemClick, the same event as a tap on the row.
        recommendUserHolder.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });

        ImageLoader.displayImage(context, recommendUserHolder.hostImg, userInfo.getHeadUrl(), R.drawable.face);
        recommendUserHolder.hostName.setText(userInfo.getNickName());
        // Both branches set all three views, so a recycled row never keeps the other state. A
        // followed user hides the follow button and plus icon and shows the back button; otherwise
        // it is the reverse.
        if(userInfo.isHaveCare()){
            recommendUserHolder.btnAddConcern.setVisibility(View.GONE);
            recommendUserHolder.imgAdd.setVisibility(View.GONE);
            recommendUserHolder.backBtn.setVisibility(View.VISIBLE);
        }else{
            recommendUserHolder.btnAddConcern.setVisibility(View.VISIBLE);
            recommendUserHolder.imgAdd.setVisibility(View.VISIBLE);
            recommendUserHolder.backBtn.setVisibility(View.GONE);
        }
        // Level 5 gives "level/rank_5.png". When no bitmap loads, iv_grade keeps the image it
        // already had.
        String fileName = "level/rank_"+userInfo.getLevel() + ".png";
        Bitmap bitmap = AssetBitmapLoader.loadBitmap(context, fileName);
        if(bitmap != null){
            recommendUserHolder.iv_grade.setImageBitmap(bitmap);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    private View createItemView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    static class RecommendUserHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.host_img)
        ImageView hostImg;
        @BindView(R.id.host_name)
        TextView hostName;
        @BindView(R.id.iv_grade)
        ImageView iv_grade;
        @BindView(R.id.img_add)
        ImageView imgAdd;
        @BindView(R.id.btn_add_concern)
        FrameLayout btnAddConcern;
        @BindView(R.id.back_btn)
        ImageView backBtn;

        public RecommendUserHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives row taps and follow taps, each with the row position from its last bind.
     */
    public interface RecommendUserListener{
        void onItemClick(int position);
        void onConcernClick(int position);
    }

    /**
     * Null until setListener is called; every click handler checks it before calling.
     */
    private RecommendUserListener listener;
    public void setListener(RecommendUserListener listener){
        this.listener = listener;
    }
}

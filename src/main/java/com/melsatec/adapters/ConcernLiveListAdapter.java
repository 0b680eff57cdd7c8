/*
 * Feeds a RecyclerView with one card per live room taken from a list of TCRoomInfo.
 * onCreateViewHolder inflates the item layout, and LiveItemHolder sizes its container from the
 * screen width. onBindViewHolder then fills each card from the room at that position: name, title,
 * audience count, broadcast badge, images, location and game tag. Item clicks go to the single
 * listener given to setOnItemClickListener, throttled by one click time shared by all items.
 * setRoomList replaces the list and redraws every row.
 */
package com.melsatec.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melsatec.Models.TCRoomInfo;
import com.melsatec.ui.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/**
 * Module:   ConcernLiveListAdapter
 * <p>
 * Function: 提供直播间列表数据。
 */
public class ConcernLiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Minimum gap in milliseconds between two clicks that reach the listener.
     */
    public final static int CLICK_INTERVAL = 1000;
    
    private Context context;

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<TCRoomInfo> roomList;

    private OnItemClickListener onItemClickListener;
    
    /**
     * Shared by every card, so a tap on one card also blocks taps on other cards within the
     * interval.
     */
    private long lastClickTime = 0;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    

    /**
     * 构造方法
     *
     * @param context  上下文对象
     * @param rooms    视频直播间列表
     */
    public ConcernLiveListAdapter(Context context, List<TCRoomInfo> rooms) {
        this.context = context;
        this.roomList = rooms;
    }

    public void setRoomList(List<TCRoomInfo> roomList) {
        this.roomList = roomList;
        // The list is kept by reference and every row is rebound; no per-item change is computed.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveItemHolder(context, createItemView(parent, R.layout.concern_live_item_view));
    }

    private View createItemView(ViewGroup parent, int resId) {
        // Passing the parent with attachToRoot false gives the item the parent's layout params
        // without adding it, which the holder's resize code relies on.
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent,
                false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TCRoomInfo roomInfo = roomList.get(position);
        final LiveItemHolder tvHolder = (LiveItemHolder) holder;
        tvHolder.hostName.setText(ImageLoader.ellipsize(roomInfo.getNickName(), 8));
        tvHolder.liveTitle.setText(ImageLoader.ellipsize(roomInfo.getRoomName(), 10));
        // Counts from 10000 up are shown in units of 10000 with one decimal: 12345 becomes 1.2345,
        // rounded half-down to 1.2, and shown as 1.2万.
        if (roomInfo.getOnlineUserCnt() >= 10000) {
            BigDecimal b = new BigDecimal(((double) roomInfo.getOnlineUserCnt()) / 10000);
            tvHolder.membersCount.setText(b.setScale(1, BigDecimal.ROUND_HALF_DOWN) + "万");
        } else {
            // Smaller counts are shown as the plain number, for example 9999.
            tvHolder.membersCount.setText("" + roomInfo.getOnlineUserCnt());
        }

        if (roomInfo.getRoomStatus()) {         //直播中
            tvHolder.ivType.setVisibility(View.VISIBLE);
            // Broadcast types other than 1 and 2 make the badge visible but keep whatever image
            // this view already held.
            if (roomInfo.getBroadcastType() == 1) {      //电脑直播
                tvHolder.ivType.setImageResource(R.drawable.icon_computer);
            } else if (roomInfo.getBroadcastType() == 2) {     //手机直播
                tvHolder.ivType.setImageResource(R.drawable.icon_phone);
            }
        } else {
            tvHolder.ivType.setVisibility(View.GONE);
        }

        // The avatar is loaded through a view-bound target that only sets the bitmap. On a recycled
        // holder, the earlier request for the same view is cancelled before the new one starts.
        Glide.with(this.context).load(roomInfo.getHeadUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(new BitmapImageViewTarget(tvHolder.userImg) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                tvHolder.userImg.setImageBitmap(resource);
            }
        });
        // The same head URL also fills the cover image, with face_rect shown while loading and on
        // error.
        Glide.with(this.context).load(roomInfo.getHeadUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.face_rect)
                .placeholder(R.drawable.face_rect).into(tvHolder.coverImg);
        // A fresh listener is set on every bind and captures the position from that bind.
        tvHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                long curTime = Calendar.getInstance().getTimeInMillis();
                // For example, with the last accepted click at 4200, a tap at 5000 (gap 800) is
                // dropped, while a tap at 5300 (gap 1100) passes and stores 5300. Taps made while
                // no listener is set are dropped without updating the time.
                if (curTime - lastClickTime <= CLICK_INTERVAL || null == onItemClickListener)
                    return;
                lastClickTime = curTime;

                onItemClickListener.onItemClick(position);
            }
        });

        if (!TextUtils.isEmpty(roomInfo.getLocation())) {
            tvHolder.positionView.setVisibility(View.VISIBLE);
            tvHolder.positionText.setText(roomInfo.getLocation());
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the card layout stays the same
            // with or without a location.
            tvHolder.positionView.setVisibility(View.INVISIBLE);
        }
        
        // The game owner must be non-null, since equals is called on it. "yxjc" and "lyzb" each
        // select a tag image; any other value hides the tag.
        if (roomInfo.getGameOwner().equals("yxjc")) {
            tvHolder.img_wanfa.setVisibility(View.VISIBLE);
            tvHolder.img_wanfa.setImageResource(R.drawable.guessing_main);
        } else if (roomInfo.getGameOwner().equals("lyzb")) {
            tvHolder.img_wanfa.setVisibility(View.VISIBLE);
            tvHolder.img_wanfa.setImageResource(R.drawable.pic_yaogan_main);
        } else {
            tvHolder.img_wanfa.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return roomList == null ? 0 : roomList.size();
    }

    static class LiveItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        CircleImageView userImg;          //用户头像

        @BindView(R.id.host_name)
        TextView hostName;          //用户昵称

        @BindView(R.id.live_members)
        TextView membersCount;  //观众人数

        @BindView(R.id.cover)
        ImageView coverImg;  //封面图片

        @BindView(R.id.live_title)
        TextView liveTitle;  //直播标题

        @BindView(R.id.iv_type)
        ImageView ivType;  //直播类型:
        
        @BindView(R.id.position_text)
        TextView positionText;
        
        @BindView(R.id.position_view)
        LinearLayout positionView;
        
        @BindView(R.id.frm_container)
        FrameLayout frmContainer;
        
        @BindView(R.id.img_wanfa)
        ImageView img_wanfa;  //玩法标签
        
        @BindView(R.id.fra_container)
        FrameLayout frameLayout;
        
        public LiveItemHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // This is half the screen width minus 5 pixels, in raw pixels rather than dp. A
            // 1080-pixel-wide screen gives a width of 535 and a height of 575.
            int width = context.getResources().getDisplayMetrics().widthPixels / 2 - 5;

            // The params exist because the item was inflated against its parent.
            ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
            params.width = width;
            params.height = width + 40;
            frameLayout.setLayoutParams(params);
        }
    }
}

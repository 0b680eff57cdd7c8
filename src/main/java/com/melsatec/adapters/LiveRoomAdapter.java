/*
 * Fills one full-width live room card from a TCRoomInfo: trimmed host name and title, audience
 * count, broadcast icon, cover and avatar images, location, and game badge. The card height is
 * kept to a fixed ratio of the screen width. The cover loads from the room's live cover URL with a
 * bg placeholder, and the avatar loads from the head URL.
 */
package com.melsatec.adapters;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsatec.Models.TCRoomInfo;
import com.melsatec.ui.ImageLoader;

import app.adapter.BaseItemAdapter;
import app.adapter.ItemViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class LiveRoomAdapter extends BaseItemAdapter<TCRoomInfo, ItemViewHolder> {

    public LiveRoomAdapter(List<TCRoomInfo> data) {
        super(R.layout.live_item_view, data);
    }

    @Override
    protected void convert(final ItemViewHolder holder, TCRoomInfo item) {
        holder.setText(R.id.host_name, ImageLoader.ellipsize(item.getNickName(), 8));
        holder.setText(R.id.live_title, ImageLoader.ellipsize(item.getRoomName(), 10));
        if (item.getOnlineUserCnt() >= 10000) {
            // From 10000 up, the count is shown in ten-thousands to one decimal place, rounding
            // half down: 123456 becomes 12.3 followed by the unit sign.
            holder.setText(R.id.live_members, new BigDecimal(item.getOnlineUserCnt() / 10000.0).setScale(1, BigDecimal.ROUND_HALF_DOWN) + "万");
        } else {
            holder.setText(R.id.live_members, String.valueOf(item.getOnlineUserCnt()));
        }

        // The broadcast icon shows only while room status is true; types other than 1 and 2 leave
        // an earlier image in place.
        if (item.getRoomStatus()) {
            holder.setGone(R.id.iv_type, true);

            if (item.getBroadcastType() == 1) {//电脑

                holder.setImageResource(R.id.iv_type, R.drawable.icon_computer);
            } else if (item.getBroadcastType() == 2) {//手机
                holder.setImageResource(R.id.iv_type, R.drawable.icon_phone);
            }
        } else {
            holder.setGone(R.id.iv_type, false);
        }

        com.bumptech.glide.Glide.with(mContext)
                .load(item.getLiveCover())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.bg)
                .placeholder(R.drawable.bg)
                .into((ImageView) holder.getView(R.id.cover));

        com.bumptech.glide.Glide.with(mContext)
                .load(item.getHeadUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().into((ImageView) holder.getView(R.id.avatar));


        if (!TextUtils.isEmpty(item.getLocation())) {
            holder.setGone(R.id.position_view, true);
            holder.setText(R.id.position_text, item.getLocation());
        } else {
            holder.setGone(R.id.position_view, false);
        }

        // The game owner must be non-null, since equals is called on it; any other owner hides the
        // badge.
        if (item.getGameOwner().equals("yxjc")) {
            holder.setGone(R.id.img_wanfa, true);
            holder.setImageResource(R.id.img_wanfa, R.drawable.guessing_main);
        } else if (item.getGameOwner().equals("lyzb")) {
            holder.setGone(R.id.img_wanfa, true);
            holder.setImageResource(R.id.img_wanfa,R.drawable.pic_yaogan_main);
        } else {
            holder.setGone(R.id.img_wanfa, false);
        }


        int width = mContext.getResources().getDisplayMetrics().widthPixels;

        // The cast needs the container's layout params to be FrameLayout params, which its parent
        // decides.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.getView(R.id.frm_container).getLayoutParams();
        layoutParams.width = width;
        // Height is width times 417 over 750 in integer math, so a 1080 px screen gives a card of
        // 1080 by 600.
        layoutParams.height = width * 417 / 750;
        holder.getView(R.id.frm_container).setLayoutParams(layoutParams);
    }
}

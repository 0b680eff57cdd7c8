/*
 * Fills one cell of a two-column room grid from a TCRoomInfo: trimmed host name and title,
 * audience count, broadcast icon, avatar and cover, location, game badge, and a size derived from
 * screen width. Glide loads both images from the same head URL, the avatar as a centre-cropped
 * bitmap and the cover with a placeholder and a fade.
 */
package com.melsatec.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsatec.Models.TCRoomInfo;
import com.melsatec.ui.ImageLoader;

import app.adapter.BaseItemAdapter;
import app.adapter.ItemViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class ConcernLiveAdapter extends BaseItemAdapter<TCRoomInfo, ItemViewHolder> {

    public ConcernLiveAdapter(List<TCRoomInfo> data) {
        super(R.layout.concern_live_item_view, data);
    }

    @Override
    protected void convert(final ItemViewHolder holder, TCRoomInfo item) {
        // Host name and title are cut with ImageLoader.ellipsize at limits of 8 and 10.
        holder.setText(R.id.host_name, ImageLoader.ellipsize(item.getNickName(), 8));
        holder.setText(R.id.live_title, ImageLoader.ellipsize(item.getRoomName(), 10));
        if (item.getOnlineUserCnt() >= 10000) {
            // Counts of 10000 and up are shown in units of ten thousand, one decimal place,
            // rounding half down, so 12345 becomes "1.2万".
            holder.setText(R.id.live_members, new BigDecimal(item.getOnlineUserCnt() / 10000.0).setScale(1, BigDecimal.ROUND_HALF_DOWN) + "万");
        } else {
            // Below 10000 the count is shown as is, so 9999 stays 9999.
            holder.setText(R.id.live_members, String.valueOf(item.getOnlineUserCnt()));
        }

        // The broadcast icon shows only for rooms whose status is true; a broadcast type other
        // than 1 or 2 keeps the icon from an earlier bind.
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
        // The avatar request first shows a thumbnail at a tenth of full size.
        com.bumptech.glide.Glide.with(mContext)
                .load(item.getHeadUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .thumbnail(0.1f).into((ImageView) holder.getView(R.id.avatar));
        // The cover uses the same head URL, caches only the source data on disk, and cross-fades
        // over 1000 ms.
        com.bumptech.glide.Glide.with(mContext)
                .load(item.getHeadUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade(1000)
                .error(R.drawable.face_rect)
                .placeholder(R.drawable.face_rect)
                .into((ImageView) holder.getView(R.id.cover));
        if (!TextUtils.isEmpty(item.getLocation())) {
            holder.setGone(R.id.position_view, true);
            holder.setText(R.id.position_text, item.getLocation());
        } else {
            holder.setGone(R.id.position_view, false);
        }

        // getGameOwner must not be null here, since equals is called on it; any owner other than
        // the two listed hides the badge.
        if (item.getGameOwner().equals("yxjc")) {
            holder.setGone(R.id.img_wanfa, true);
            holder.setImageResource(R.id.img_wanfa, R.drawable.guessing_main);
        } else if (item.getGameOwner().equals("lyzb")) {
            holder.setGone(R.id.img_wanfa, true);
            holder.setImageResource(R.id.img_wanfa,R.drawable.pic_yaogan_main);
        } else {
            holder.setGone(R.id.img_wanfa, false);
        }

        // Each cell is half the screen width less 5 px, and 40 px taller than it is wide: on a
        // 1080 px screen that is 535 by 575.
        int width = (mContext.getResources().getDisplayMetrics().widthPixels / 2) - 5;
        android.view.ViewGroup.LayoutParams layoutParams = holder.getView(R.id.fra_container).getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width + 40;
        holder.getView(R.id.fra_container).setLayoutParams(layoutParams);
    }
}

package com.melsatec.adapters;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.feihutv.melsatec.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsatec.Models.TCRoomInfo;
import com.melsatec.ui.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

/**
 * Full-width room cards with a cover image and the host avatar.
 */
public class LiveRoomAdapter extends da.c_2<TCRoomInfo, da.e_2> {

    public LiveRoomAdapter(List<TCRoomInfo> data) {
        super(R.layout.live_item_view, data);
    }

    @Override
    protected void a(final da.e_2 holder, TCRoomInfo item) {
        holder.a(R.id.host_name, ImageLoader.truncate(item.getNickName(), 8));
        holder.a(R.id.live_title, ImageLoader.truncate(item.getRoomName(), 10));
        if (item.getOnlineUserCnt() >= 10000) {
            // Counts of 10000 and up are shown with one decimal place in units of ten thousand, so
            // 25000 becomes "2.5万".
            holder.a(R.id.live_members, new BigDecimal(item.getOnlineUserCnt() / 10000.0).setScale(1, 5) + "万");
        } else {
            holder.a(R.id.live_members, String.valueOf(item.getOnlineUserCnt()));
        }

        if (item.getRoomStatus()) {
            holder.b(R.id.iv_type, true);

            if (item.getBroadcastType() == 1) {//电脑

                holder.c(R.id.iv_type, R.drawable.icon_computer);
            } else if (item.getBroadcastType() == 2) {//手机
                holder.c(R.id.iv_type, R.drawable.icon_phone);
            }
        } else {
            holder.b(R.id.iv_type, false);
        }

        com.bumptech.glide.l_2.c(p)
                .a(item.getLiveCover())
                .a(DiskCacheStrategy.ALL)
                .j(R.drawable.bg)
                .d(R.drawable.bg)
                .a((ImageView) holder.g(R.id.cover));

        com.bumptech.glide.l_2.c(p)
                .a(item.getHeadUrl())
                .j()
                .a(DiskCacheStrategy.ALL)
                .f().b(new cw.j_2<Bitmap>() {
            @Override
            public void a(Bitmap bitmap, cv.c_2<? super Bitmap> transition) {
                holder.a(R.id.avatar, bitmap);
            }
        });


        if (!TextUtils.isEmpty(item.getLocation())) {
            holder.b(R.id.position_view, true);
            holder.a(R.id.position_text, item.getLocation());
        } else {
            holder.b(R.id.position_view, false);
        }

        // A null game owner throws a NullPointerException, because equals is called on it.
        if (item.getGameOwner().equals("yxjc")) {
            holder.b(R.id.img_wanfa, true);
            holder.c(R.id.img_wanfa, R.drawable.guessing_main);
        } else if (item.getGameOwner().equals("lyzb")) {
            holder.b(R.id.img_wanfa, true);
            holder.c(R.id.img_wanfa,R.drawable.pic_yaogan_main);
        } else {
            holder.b(R.id.img_wanfa, false);
        }


        int width = p.getResources().getDisplayMetrics().widthPixels;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.g(R.id.frm_container).getLayoutParams();
        layoutParams.width = width;
        // Height keeps a 750:417 aspect ratio, so a 1080 px width gives 600 px.
        layoutParams.height = width * 417 / 750;
        holder.g(R.id.frm_container).setLayoutParams(layoutParams);
    }
}

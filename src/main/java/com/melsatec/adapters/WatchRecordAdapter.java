package com.melsatec.adapters;

import android.text.format.DateFormat;
import android.widget.ImageView;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.WatchRecordEntity;
import com.melsatec.ui.ImageLoader;

import app.adapter.BaseItemAdapter;
import app.adapter.ItemViewHolder;

import java.util.List;

/**
 * Rows of the watch history: the host's avatar, the room name, the host's nickname and when the
 * room was watched.
 */
public class WatchRecordAdapter extends BaseItemAdapter<WatchRecordEntity, ItemViewHolder> {

    public WatchRecordAdapter(List<WatchRecordEntity> data) {
        super(R.layout.watch_record_item, data);
    }

    @Override
    protected void convert(ItemViewHolder holder, WatchRecordEntity item) {
        // mContext comes from BaseItemAdapter.
        ImageLoader.displayImage(mContext, (ImageView) holder.getView(R.id.record_avatar), item.getHeadUrl(), R.drawable.face);
        holder.setText(R.id.record_room_name, item.getRoomName());
        holder.setText(R.id.record_nick_name, item.getNickName());
        // DateFormat.format reads a long as milliseconds since the epoch.
        holder.setText(R.id.record_time, DateFormat.format("yyyy-MM-dd HH:mm", item.getTime()));
    }
}

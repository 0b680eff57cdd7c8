package com.melsatec.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.RecentItem;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.swipelistview.SwipeListView;

import app.db.LocalDatabase;

import java.util.List;

/**
 * Rows of the recent conversations: the contact's avatar, name, last message, its time and a dot
 * while unread in front, a delete button behind (shown by swiping the row left).
 */
public class RecentListAdapter extends BaseAdapter {
    private final Context context;
    private List<RecentItem> items;
    private final SwipeListView listView;

    public RecentListAdapter(Context context, List<RecentItem> items, SwipeListView listView) {
        this.context = context;
        this.items = items;
        this.listView = listView;
    }

    public void setItems(List<RecentItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Deletes the conversation's row, here and in the local database. */
    public void removeItem(int position) {
        LocalDatabase.getInstance(context).deleteRecentItem(items.remove(position));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recent, parent, false);
        }
        RecentItem item = items.get(position);
        convertView.findViewById(R.id.front).setTranslationX(0);
        ImageLoader.displayImage(context, (ImageView) convertView.findViewById(R.id.icon), item.getHeadImg(), R.drawable.face);
        ((TextView) convertView.findViewById(R.id.fh_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.fh_msg)).setText(item.getMessage());
        ((TextView) convertView.findViewById(R.id.recent_time)).setText(DateFormat.format("MM-dd HH:mm", item.getTime()));
        convertView.findViewById(R.id.recent_unread).setVisibility(item.getIsRead() ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.recent_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.dismiss(position);
            }
        });
        return convertView;
    }
}

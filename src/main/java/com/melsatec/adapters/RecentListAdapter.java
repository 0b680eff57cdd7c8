/*
 * Feeds a SwipeListView with RecentItem rows and turns its callbacks into changes to the item list
 * and to LocalDatabase. getView binds each row. The delete button on a row's back view calls
 * listView.dismiss, which reports onDismiss to the listener that listen() installs, and that
 * listener calls removeItem. A tap on a row goes the same way through onItemClick: the item is
 * marked read, saved, and its user id, head image and name go to the FriendSelectCallback. Until
 * listen() is called, taps and deletes change nothing.
 */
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
import com.melsatec.ui.swipelistview.SwipeListViewListener;

import app.db.LocalDatabase;
import app.listener.FriendSelectCallback;

import java.util.List;

/**
 * Rows of the recent conversations: the contact's avatar, name, last message, its time and a dot
 * while unread in front, a delete button behind (shown by swiping the row left).
 */
public class RecentListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list itself, not a copy, so removeItem also shrinks the caller's list; it may
     * be null, which getCount treats as empty.
     */
    private List<RecentItem> items;
    /**
     * The list this adapter is shown in, kept so the adapter can install the listener and close or
     * dismiss rows.
     */
    private final SwipeListView listView;

    public RecentListAdapter(Context context, List<RecentItem> items, SwipeListView listView) {
        this.context = context;
        this.items = items;
        this.listView = listView;
    }

    /**
     * Swaps in the new list reference and redraws; nothing is copied or merged.
     */
    public void setItems(List<RecentItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Deletes the conversation's row, here and in the local database. */
    public void removeItem(int position) {
        // remove returns the removed item, which is then deleted from the database; an
        // out-of-range position throws before the database is touched.
        LocalDatabase.getInstance(context).deleteRecentItem(items.remove(position));
        notifyDataSetChanged();
    }

    /**
     * Handles the list's swipes as the room's message tab does: a tap on a row marks it read and
     * opens that contact (open), a tap behind it closes it, a dismissed row is deleted.
     */
    public void listen(final FriendSelectCallback open) {
        // SwipeListView keeps a single listener, so a second call replaces the first.
        listView.setSwipeListViewListener(new SwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            }

            @Override
            public void onListChanged() {
            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
            }

            @Override
            public void onStartClose(int position, boolean right) {
            }

            @Override
            public void onItemClick(int position) {
                // SwipeListView has already subtracted its header views from the position, so it
                // indexes items directly.
                RecentItem item = items.get(position);
                item.setIsRead(true);
                LocalDatabase.getInstance(context).updateRecentItem(item);
                // The read flag is saved before the chat opens, so the stored item is read even if
                // the row is not redrawn yet.
                open.onResult(item.getUserId(), item.getHeadImg(), item.getName());
            }

            @Override
            public void onBackViewClick(int position) {
                listView.closeOpenedItems();
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                // Highest index first, so each removal leaves the lower positions still valid;
                // dismiss() passes a single position.
                for (int i : reverseSortedPositions) {
                    removeItem(i);
                }
            }
        });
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
        // The id is just the position, so it does not follow an item when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recent, parent, false);
        }
        RecentItem item = items.get(position);
        // Rows are recycled, and SwipeListView only slides rows on screen, so a reused view may
        // still be open; resetting both views closes it.
        convertView.findViewById(R.id.front).setTranslationX(0);
        convertView.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        ImageLoader.displayImage(context, (ImageView) convertView.findViewById(R.id.icon), item.getHeadImg(), R.drawable.face);
        ((TextView) convertView.findViewById(R.id.fh_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.fh_msg)).setText(item.getMessage());
        ((TextView) convertView.findViewById(R.id.recent_time)).setText(DateFormat.format("MM-dd HH:mm", item.getTime()));
        convertView.findViewById(R.id.recent_unread).setVisibility(item.getIsRead() ? View.GONE : View.VISIBLE);
        // A fresh listener on every bind captures the position this view now shows, so a recycled
        // view deletes its current row.
        convertView.findViewById(R.id.recent_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.dismiss(position);
            }
        });
        return convertView;
    }
}

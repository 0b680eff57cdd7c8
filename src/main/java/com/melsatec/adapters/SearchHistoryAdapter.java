/*
 * Backs a list of search history rows with the caller's list. It shows each entry's content and
 * forwards row taps to an optional OnHistoryItemClickListener as the row's position, which the
 * caller maps back to its list.
 */
package com.melsatec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.SearchHistoryInfo;

import java.util.List;

/**
 * Rows of the saved search texts; a tap on a row is reported by its position.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    public interface OnHistoryItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<SearchHistoryInfo> list;
    private OnHistoryItemClickListener listener;

    public SearchHistoryAdapter(Context context, List<SearchHistoryInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnHistoryItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.history_text)).setText(list.get(position).getContent());
        // A new listener is set on each bind, so a recycled row reports the position it now shows,
        // not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time: it may be set after the rows are drawn, and
                // with none set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}

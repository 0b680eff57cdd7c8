/*
 * Base adapter for lists of lucky-pool wins. Subclasses only fill a row's three texts in bind;
 * this class owns the item list, inflates caichi_log_item rows, and adds one footer row after the
 * items once a LoadingFooter is set. setItems, setLoadingFooter and loadFinished each rebind the
 * whole list.
 */
package com.melsatec.zhibo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsatec.ui.recyclerloadmore.LoadingFooter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.feihutv.melsatec.R;

/**
 * The rows of a list of lucky-pool wins (caichi_log_item: who or what, the HB won, when), then the
 * loading footer once one is set.
 */
abstract class CaichiLogAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer row; item rows use 0.
     */
    private static final int FOOTER = 1;

    final Context context;
    /**
     * Starts empty so that the count works before the first page arrives.
     */
    private List<T> items = new ArrayList<>();
    private LoadingFooter footer;

    CaichiLogAdapter(Context context) {
        this.context = context;
    }

    void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    void setLoadingFooter(LoadingFooter footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    /** A page has come: the footer shows its new state. */
    void loadFinished() {
        notifyDataSetChanged();
    }

    /** Fills the row's three texts: who or what, the HB won, the time (seconds). */
    abstract void bind(T item, TextView name, TextView hb, TextView time);

    String timeText(long seconds) {
        // Seconds become milliseconds, and the date is formatted in the device's default time
        // zone.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with a footer give 11 rows; without a footer, 10.
        return items.size() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The position right after the last item is the footer. With no footer set, that position
        // never exists.
        return position == items.size() ? FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            // The one footer view is reused across holders, so it is first removed from any
            // earlier parent.
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.caichi_log_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row binds nothing; the LoadingFooter shows its own state.
        if (position < items.size()) {
            View row = holder.itemView;
            bind(items.get(position), (TextView) row.findViewById(R.id.text_name),
                    (TextView) row.findViewById(R.id.text_hb), (TextView) row.findViewById(R.id.text_time));
        }
    }
}

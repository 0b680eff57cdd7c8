/*
 * Puts a list of header views ahead of an adapter's items. setAdapter wraps the given adapter in
 * WrapAdapter, which counts headers.size() extra positions first, gives each header its own
 * negative view type, and shifts each change the inner adapter reports by the header count. The
 * outer view and the wrapper share the headers list, so a header added after setAdapter is
 * reported as an insertion at the end of the header block. If a GridLayoutManager is set when the
 * wrapper attaches, header positions fill a whole row.
 */
package com.melsatec.ui.wraprecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header views above its adapter's items: setAdapter wraps the adapter,
 * so getAdapter() returns the wrapper, whose positions count the headers first. Headers take a
 * whole row in a grid. finishLoading() ends a load: the wrapper shows the adapter's data anew.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Header views in display order. Index n is shown at wrapper position n and has view type
     * HEADER_TYPE - n.
     */
    private final List<View> headers = new ArrayList<>();
    /**
     * Null until setAdapter gets a non-null adapter. Until then, addHeaderView and finishLoading
     * notify nothing.
     */
    private WrapAdapter wrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) {
            // The new header takes the last header index. For example, a third header goes to
            // position 2, which moves inner item 0 from position 2 to 3.
            wrapAdapter.notifyItemInserted(headers.size() - 1);
        }
    }

    public void finishLoading() {
        if (wrapAdapter != null) {
            // Rebinds every position, headers included. Does nothing before an adapter is set.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter also clears the wrapper, so getAdapter() then returns null. Each call
        // builds a new wrapper, which registers its own observer on the inner adapter.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        /** Header n has view type HEADER_TYPE - n, below any type an adapter uses. */
        private static final int HEADER_TYPE = Integer.MIN_VALUE / 2;

        /**
         * Raw type, so any adapter's holder type can pass through onCreateViewHolder and
         * onBindViewHolder unchecked.
         */
        @SuppressWarnings("rawtypes")
        private final Adapter inner;

        @SuppressWarnings("rawtypes")
        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // Forwards each notification from the inner adapter, offsetting its positions by the
            // header count at that moment, so RecyclerView updates the matching wrapper rows.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    // For example, with 2 headers, an inner change at 0 for 3 items becomes
                    // wrapper positions 2 to 4.
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // A move is reported as a full change rather than a shifted move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // For example, 2 headers and 10 inner items give 12 positions. With no inner items,
            // only the headers show.
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                // Header 0 gets Integer.MIN_VALUE / 2 and header 1 one less, so each header gets
                // its own type and its own holder.
                return HEADER_TYPE - position;
            }
            // Inner positions start after the headers: with 2 headers, wrapper position 5 is inner
            // item 3.
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reverses getItemViewType's mapping, so type HEADER_TYPE - 1 gives 1. An inner type
            // such as 0 gives a negative number and falls through to the inner adapter.
            int header = HEADER_TYPE - viewType;
            if (header >= 0 && header < headers.size()) {
                View view = headers.get(header);
                // A view can have only one parent, so the header is detached from any earlier
                // parent before a new holder wraps it.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Headers take the full width and the height of their content.
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // An empty anonymous subclass, because ViewHolder is abstract. It only holds the
                // header view.
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header holders bind nothing; the view is shown as it was added.
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            // Checked once, when the wrapper is attached to a RecyclerView.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Each header fills all spans of its row, and every inner item takes one
                        // span. This lookup replaces any span lookup the grid had.
                        return position < headers.size() ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}

package com.melsatec.ui.recyclerloadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Asks for the next page when a scroll down brings the list within threshold rows of its end.
 * The callback has two names, as its users call it: onLoadNextPage, which by default goes on to
 * onLoadMore; a subclass overrides either.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final int threshold;

    public EndlessRecyclerOnScrollListener(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The cast needs a LinearLayoutManager or a subclass of it; any other layout manager
        // throws ClassCastException here.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Only downward scrolls count. With 50 items and threshold 5, the next page is asked for
        // once the last visible position reaches 44, and again on each further scroll event down
        // there.
        if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1 - threshold) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
        onLoadMore(view);
    }

    public void onLoadMore(View view) {
    }
}

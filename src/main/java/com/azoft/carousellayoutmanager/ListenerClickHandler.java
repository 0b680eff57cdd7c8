/*
 * Sends center-item clicks to a CenterClickListener and smoothly scrolls the RecyclerView to any
 * other item that is clicked. Building a handler, through create or the constructor, registers the
 * attach listener in CarouselClickHandler, so the handler works at once.
 */
package com.azoft.carousellayoutmanager;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListenerClickHandler extends CarouselClickHandler {

    @NonNull
    private final CenterClickListener listener;

    protected ListenerClickHandler(@NonNull final CenterClickListener listener, @NonNull final RecyclerView recyclerView, @NonNull final CarouselLayoutManager layoutManager) {
        super(recyclerView, layoutManager);
        this.listener = listener;
    }

    @Override
    protected void onCenterItemClick(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View view) {
        listener.onCenterClick(recyclerView, layoutManager, view);
    }

    @Override
    protected void onSideItemClick(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View view) {
        // getPosition reads the clicked view's position from the layout manager, and that item
        // becomes the scroll target.
        recyclerView.smoothScrollToPosition(layoutManager.getPosition(view));
    }

    /**
     * Each call creates a new handler, and each handler registers its own attach listener on the
     * RecyclerView.
     */
    public static ListenerClickHandler create(@NonNull final CenterClickListener listener, @NonNull final RecyclerView recyclerView, @NonNull final CarouselLayoutManager layoutManager) {
        return new ListenerClickHandler(listener, recyclerView, layoutManager);
    }

    public static interface CenterClickListener {

        void onCenterClick(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View view);
    }
}

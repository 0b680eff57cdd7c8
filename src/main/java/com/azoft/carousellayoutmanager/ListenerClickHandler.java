package com.azoft.carousellayoutmanager;

import android.support.annotation.z_2;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Center clicks go to the supplied listener. Side clicks never reach it.
 */
public class ListenerClickHandler extends CarouselClickHandler {

    @z_2
    private final CenterClickListener listener;

    protected ListenerClickHandler(@z_2 final CenterClickListener listener, @z_2 final RecyclerView recyclerView, @z_2 final CarouselLayoutManager layoutManager) {
        super(recyclerView, layoutManager);
        this.listener = listener;
    }

    @Override
    protected void onCenterItemClick(@z_2 RecyclerView recyclerView, @z_2 CarouselLayoutManager layoutManager, @z_2 View view) {
        listener.onCenterClick(recyclerView, layoutManager, view);
    }

    @Override
    protected void onSideItemClick(@z_2 RecyclerView recyclerView, @z_2 CarouselLayoutManager layoutManager, @z_2 View view) {
        recyclerView.c(layoutManager.e(view));
    }

    /**
     * recyclerView is dereferenced during base construction, so it must be non-null.
     */
    public static ListenerClickHandler create(@z_2 final CenterClickListener listener, @z_2 final RecyclerView recyclerView, @z_2 final CarouselLayoutManager layoutManager) {
        return new ListenerClickHandler(listener, recyclerView, layoutManager);
    }

    public static interface CenterClickListener {

        void onCenterClick(@z_2 RecyclerView recyclerView, @z_2 CarouselLayoutManager layoutManager, @z_2 View view);
    }
}

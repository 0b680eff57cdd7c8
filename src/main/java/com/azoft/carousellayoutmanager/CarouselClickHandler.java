package com.azoft.carousellayoutmanager;

import android.support.annotation.z_2;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Subclasses decide what a click does. This class only routes each click to the center callback or
 * the side callback.
 */
public abstract class CarouselClickHandler {

    @z_2
    private final RecyclerView recyclerView;
    @z_2
    private final CarouselLayoutManager layoutManager;

    protected CarouselClickHandler(@z_2 final RecyclerView recyclerView, @z_2 final CarouselLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        // Field initializers run before this constructor body, so clickListener is already set
        // when these callbacks use it.
        this.recyclerView.a(new RecyclerView.OnChildAttachStateChangeListener() {
            // One callback installs the shared listener and the other removes it, so a view holds
            // it only between the two calls.
            @Override
            public void a(View view) {
                view.setOnClickListener(clickListener);
            }

            @Override
            public void b(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    protected abstract void onCenterItemClick(@z_2 RecyclerView recyclerView, @z_2 CarouselLayoutManager layoutManager, @z_2 View view);

    protected abstract void onSideItemClick(@z_2 RecyclerView recyclerView, @z_2 CarouselLayoutManager layoutManager, @z_2 View view);

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (recyclerView.b(v).f() == layoutManager.f()) { // is current central item
                onCenterItemClick(recyclerView, layoutManager, v);
            } else { // scroll on click at side items
                onSideItemClick(recyclerView, layoutManager, v);
            }
        }
    };
}

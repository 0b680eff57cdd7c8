/*
 * Routes clicks on the RecyclerView's children to one of two abstract callbacks, depending on
 * whether the clicked item is the carousel's center item. The constructor registers an
 * attach-state listener, so each child gets the shared click listener when it attaches and loses
 * it when it detaches. Subclasses decide what each kind of click does.
 */
package com.azoft.carousellayoutmanager;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class CarouselClickHandler {

    @NonNull
    private final RecyclerView recyclerView;
    @NonNull
    private final CarouselLayoutManager layoutManager;

    protected CarouselClickHandler(@NonNull final RecyclerView recyclerView, @NonNull final CarouselLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        // Children that are already attached when this listener is added get no click listener
        // until they attach again.
        this.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    protected abstract void onCenterItemClick(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View view);

    protected abstract void onSideItemClick(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View view);

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * attach listener starts handing it out.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's adapter position is compared with the center position. With a center of
            // 3, a click on the child at position 3 calls onCenterItemClick, and a click at 2 or 4
            // calls onSideItemClick.
            if (recyclerView.getChildViewHolder(v).getAdapterPosition() == layoutManager.getCenterItemPosition()) { // is current central item
                onCenterItemClick(recyclerView, layoutManager, v);
            } else { // scroll on click at side items
                onSideItemClick(recyclerView, layoutManager, v);
            }
        }
    };
}

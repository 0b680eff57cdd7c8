/*
 * Positions a RecyclerView's items end to end along one axis and keeps the item at scrollOffset in
 * the middle. onLayoutChildren measures item 0 for itemSize, clamps the offset and calls fill.
 * Scrolling moves the offset within its bounds and calls fill again. fill rebuilds the visible
 * children on every call, so scrollOffset and itemSize are the only layout state.
 */
package com.azoft.carousellayoutmanager;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays its items out in one row (orientation 0) or column (1), each as large as the first, with the
 * item at the scroll offset in the middle.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    /**
     * 0 scrolls horizontally and 1 vertically; fill lays out any value other than 0 as a column.
     */
    private final int orientation;
    /** Pixels scrolled from item 0 standing in the middle. */
    private int scrollOffset;
    /**
     * Pixels each item takes along the scroll axis, re-measured from item 0 on every layout pass;
     * 0 until the first layout with items, which getCenterItemPosition guards against.
     */
    private int itemSize;

    public CarouselLayoutManager(final int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return 0 == orientation;
    }

    @Override
    public boolean canScrollVertically() {
        return 1 == orientation;
    }

    /**
     * An empty adapter recycles every view and resets the offset. Otherwise item 0 is added and
     * measured only to read itemSize, then recycled, before fill lays out the visible items.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (0 == state.getItemCount()) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        final View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        itemSize = 0 == orientation ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
        removeAndRecycleView(first, recycler);
        // Keeps the offset inside the new list: 5 items of 200 px allow at most 800, so an offset
        // of 1000 left from a longer list becomes 800.
        scrollOffset = Math.min(scrollOffset, (state.getItemCount() - 1) * itemSize);
        fill(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    /**
     * Returns only the part of delta that was applied, and RecyclerView treats the rest as
     * unconsumed. Example: offset 700, maximum 800 and delta 250 give target 800 and return 100.
     */
    private int scrollBy(final int delta, final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        if (0 == getChildCount()) {
            return 0;
        }
        final int target = Math.max(0, Math.min(scrollOffset + delta, (state.getItemCount() - 1) * itemSize));
        final int consumed = target - scrollOffset;
        scrollOffset = target;
        detachAndScrapAttachedViews(recycler);
        fill(recycler, state);
        return consumed;
    }

    private void fill(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        final int extent = 0 == orientation ? getWidth() : getHeight();
        // leading edge of item 0
        final int start = (extent - itemSize) / 2 - scrollOffset;
        for (int position = 0; position < state.getItemCount(); position++) {
            // Example: width 1000, itemSize 200 and offset 400 give start 0, so item 2 leads at
            // 400 and spans 400..600 around the middle at 500.
            final int lead = start + position * itemSize;
            if (lead + itemSize <= 0 || lead >= extent) {
                continue;
            }
            final View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // Along the scroll axis every item is forced to itemSize; across it the view keeps its
            // own measured size and is centred.
            if (0 == orientation) {
                final int top = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;
                layoutDecorated(view, lead, top, lead + itemSize, top + getDecoratedMeasuredHeight(view));
            } else {
                final int left = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
                layoutDecorated(view, left, lead, left + getDecoratedMeasuredWidth(view), lead + itemSize);
            }
        }
        // Each removeAndRecycleView also drops the view from the scrap list, so reading index 0
        // until the list is empty recycles every view fill did not reuse.
        final List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        while (!scrap.isEmpty()) {
            removeAndRecycleView(scrap.get(0).itemView, recycler);
        }
    }

    /**
     * Rounds offset / itemSize to the nearest position: itemSize 200 and offset 350 give 1.75, so
     * item 2.
     */
    public int getCenterItemPosition() {
        return 0 == itemSize ? 0 : Math.round((float) scrollOffset / itemSize);
    }

    /** The scroll that brings the nearest item to the middle. */
    public int getOffsetCenterView() {
        // Example: offset 350 with itemSize 200 gives item 2 and 400 - 350 = 50; offset 250 gives
        // item 1 and -50.
        return getCenterItemPosition() * itemSize - scrollOffset;
    }

    /** The distance the view lies from the middle, as a smooth scroller's dx/dy to make it visible. */
    public int getOffsetForCurrentView(@NonNull final View view) {
        return scrollOffset - getPosition(view) * itemSize;
    }

    /**
     * Unit vector along the scroll axis from the current offset toward targetPosition, with sign
     * -1, 0 or 1; null while no child is laid out.
     */
    public PointF computeScrollVectorForPosition(final int targetPosition) {
        if (0 == getChildCount()) {
            return null;
        }
        final float direction = Math.signum(targetPosition * itemSize - scrollOffset);
        return 0 == orientation ? new PointF(direction, 0) : new PointF(0, direction);
    }

    /**
     * The scroller's direction and its dx/dy per view come from a CarouselScrollCalculator made
     * for this target; snapPreference is not passed on.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        final CarouselScrollCalculator calculator = new CarouselScrollCalculator(state, position);
        final LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return calculator.computeScrollVector(targetPosition, CarouselLayoutManager.this);
            }

            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return calculator.distanceForHorizontal(view, CarouselLayoutManager.this);
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                return calculator.distanceForVertical(view, CarouselLayoutManager.this);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public interface PostLayoutListener {

        ItemTransformation transformChild(@NonNull View child, float itemPositionToCenterDiff, int orientation);
    }
}

/*
 * Checks a target position against the item count at construction. It then offers scroll helpers
 * that defer to CarouselLayoutManager: a scroll vector for a position, and the pixel distance that
 * brings a view into place along each axis.
 */
package com.azoft.carousellayoutmanager;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CarouselScrollCalculator {

    /**
     * This constructor only validates and stores nothing. Position must lie in [0, state.getItemCount()):
     * with getItemCount() of 5, positions 0 to 4 pass and 5 throws.
     */
    public CarouselScrollCalculator(@NonNull final RecyclerView.State state, final int position) {
        super();
        if (0 > position) {
            throw new IllegalArgumentException("position can't be less then 0. position is : " + position);
        }
        if (position >= state.getItemCount()) {
            throw new IllegalArgumentException("position can't be great then adapter items count. position is : " + position);
        }
    }

    /**
     * The result is whatever computeScrollVectorForPosition returns; targetPosition is not checked
     * against the constructor's bounds.
     */
    public PointF computeScrollVector(int targetPosition, @NonNull CarouselLayoutManager layoutManager) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    public int distanceForHorizontal(View targetView, @NonNull CarouselLayoutManager layoutManager) {
        // On an axis the layout manager cannot scroll the distance is 0; otherwise both distance
        // methods return the same getOffsetForCurrentView value.
        return !layoutManager.canScrollHorizontally() ? 0 : layoutManager.getOffsetForCurrentView(targetView);
    }

    public int distanceForVertical(View targetView, @NonNull CarouselLayoutManager layoutManager) {
        return !layoutManager.canScrollVertically() ? 0 : layoutManager.getOffsetForCurrentView(targetView);
    }
}

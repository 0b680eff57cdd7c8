package com.azoft.carousellayoutmanager;

import android.graphics.PointF;
import android.support.annotation.z_2;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CarouselScrollCalculator {

    /**
     * This constructor only validates and stores nothing. Position must lie in [0, state.i()):
     * with i() of 5, positions 0 to 4 pass and 5 throws.
     */
    public CarouselScrollCalculator(@z_2 final RecyclerView.r_2 state, final int position) {
        super();
        if (0 > position) {
            throw new IllegalArgumentException("position can't be less then 0. position is : " + position);
        }
        if (position >= state.i()) {
            throw new IllegalArgumentException("position can't be great then adapter items count. position is : " + position);
        }
    }

    public PointF computeScrollVector(int targetPosition, @z_2 CarouselLayoutManager layoutManager) {
        return layoutManager.d(targetPosition);
    }

    public int distanceForHorizontal(View targetView, @z_2 CarouselLayoutManager layoutManager) {
        return !layoutManager.i() ? 0 : layoutManager.w(targetView);
    }

    public int distanceForVertical(View targetView, @z_2 CarouselLayoutManager layoutManager) {
        return !layoutManager.h() ? 0 : layoutManager.w(targetView);
    }
}

/*
 * Snaps a CarouselLayoutManager to its center item after a scroll. A dragging or settling state
 * arms the snap, and the next idle state scrolls by the center view's offset along the layout's
 * axis.
 */
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

public class SnapScrollListener extends RecyclerView.OnScrollListener {

    private boolean snapPending = true;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof CarouselLayoutManager)) {
            // With any other layout manager no snap is made and the flag stays true.
            snapPending = true;
        } else {
            final CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) layoutManager;
            // 0: scroll state idle
            if (!snapPending && newState == 0) {
                // The offset from getOffsetCenterView is the pixel distance passed to
                // smoothScrollBy; orientation 0 scrolls along x, and any other value along y.
                int snapToPosition = carouselLayoutManager.getOffsetCenterView();
                if (carouselLayoutManager.getOrientation() == 0) {
                    recyclerView.smoothScrollBy(snapToPosition, 0);
                } else {
                    recyclerView.smoothScrollBy(0, snapToPosition);
                }
                // Setting the flag stops a second idle report from snapping again until another
                // drag or settle clears it.
                snapPending = true;
            }

            // 1: dragging, 2: settling
            if (1 == newState || 2 == newState) {
                snapPending = false;
            }
        }
    }
}

package com.melsatec.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.feihutv.melsatec.R;

/**
 * Even gaps for a grid of cards: the same gap between neighbouring columns and below each row,
 * none at the outer left and right edges. Items that span the whole row (headers, footers) get no
 * gap. Under a non-grid layout manager each item just gets the gap below it.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpaceItemDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.base_ui_grid_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Without grid layout params the item's column is unknown, so it gets only the gap below
        // it.
        if (!(layoutManager instanceof GridLayoutManager) || !(params instanceof GridLayoutManager.LayoutParams)) {
            outRect.set(0, 0, 0, spacing);
            return;
        }
        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
        int spanIndex = gridParams.getSpanIndex();
        int spanSize = gridParams.getSpanSize();
        // The span index is -1 until the grid has placed the item; full-row items span every
        // column and get no gap.
        if (spanIndex < 0 || spanSize >= spanCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Each column gives up the same total width, so all cells stay equally wide.
        outRect.left = spanIndex * spacing / spanCount;
        // Example: 3 columns, spacing 12: column 0 gets 0/8, column 1 gets 4/4, column 2 gets 8/0,
        // and neighbours add up to 12. Integer division can leave cells a pixel apart when spacing
        // is not a multiple of the span count.
        outRect.right = spacing - (spanIndex + spanSize) * spacing / spanCount;
        outRect.top = 0;
        outRect.bottom = spacing;
    }
}

package com.melsatec.ui.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.feihutv.melsatec.R;

/**
 * Separator between the rows of a vertical list; nothing is added below the last row.
 * <ul>
 * <li>{@code ()}: a one-pixel line across the list;</li>
 * <li>{@code (boolean inset)}: the same line, with true starting it after the avatar column
 * (base_ui_divider_inset) as in user lists;</li>
 * <li>{@code (String mode)}: {@link #MODE_SPACE} ("s") leaves an empty gap (base_ui_list_space)
 * and draws no line, for lists on a dark or see-through background; other modes give the line;</li>
 * <li>{@code (float thicknessDp)}: a line of that thickness, never thinner than one pixel.</li>
 * </ul>
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    public static final String MODE_SPACE = "s";

    /** Line thickness in dp; 0 means one pixel. */
    private final float thicknessDp;
    private final boolean inset;
    private final boolean spaceOnly;
    /**
     * One Paint serves every draw; onDraw sets its colour each time.
     */
    private final Paint paint = new Paint();

    public SpaceItemDecoration2() {
        this(0f, false, false);
    }

    public SpaceItemDecoration2(boolean inset) {
        this(0f, inset, false);
    }

    public SpaceItemDecoration2(String mode) {
        // Any mode other than "s", null included, gives the line.
        this(0f, false, MODE_SPACE.equals(mode));
    }

    public SpaceItemDecoration2(float thicknessDp) {
        this(thicknessDp, false, false);
    }

    private SpaceItemDecoration2(float thicknessDp, boolean inset, boolean spaceOnly) {
        this.thicknessDp = thicknessDp;
        this.inset = inset;
        this.spaceOnly = spaceOnly;
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets and drawing share this rule, so the line always sits in the reserved gap.
        if (isLastOrGone(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, gapSize(parent.getResources()));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (spaceOnly) {
            return;
        }
        Resources res = parent.getResources();
        int size = gapSize(res);
        int left = parent.getPaddingLeft()
                + (inset ? res.getDimensionPixelSize(R.dimen.base_ui_divider_inset) : 0);
        int right = parent.getWidth() - parent.getPaddingRight();
        // When padding and inset take the whole width there is nothing to draw.
        if (right <= left) {
            return;
        }
        paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.base_ui_divider));
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLastOrGone(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Bottom margin and translationY are included so the line follows its item during add
            // and remove animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    private int gapSize(Resources res) {
        if (spaceOnly) {
            return res.getDimensionPixelSize(R.dimen.base_ui_list_space);
        }
        // Example: 0.5dp at density 3 gives round(1.5) = 2 px; 0dp rounds to 0 and is raised to 1
        // px.
        return Math.max(1, Math.round(thicknessDp * res.getDisplayMetrics().density));
    }

    private static boolean isLastOrGone(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Compared with the state's item count, so the item that is last after pending changes
        // gets no gap; a view without an adapter position gets none either.
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }
}

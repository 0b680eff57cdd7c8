package com.melsatec.ui.scrolllayoutview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that scrolls away before the pages below it:
 * the layout is measured one header taller than its space, so once the header is scrolled out
 * (scrollY = header height) the rest fills the screen. An upward drag first collapses the header;
 * a downward drag brings it back only when the shown page's list is at its top (getHelper()).
 */
public class ScrollableLayout extends LinearLayout {

    /** Told the new scroll offset and the largest one (the header's height) on every scroll. */
    public interface ScrollLayoutView {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private ScrollLayoutView onScrollListener;
    private int maxY;
    private float downX, downY, lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(ScrollLayoutView listener) {
        onScrollListener = listener;
    }

    /** True while the header is fully shown. */
    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null) {
            // The header gets no height limit, so maxY is its full height plus its vertical
            // margins. A 200 px header with 8 px margins gives maxY 216.
            measureChildWithMargins(head, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) head.getLayoutParams();
            maxY = head.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // One maxY taller than the given height, so with the header scrolled out the rest exactly
        // fills the space.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The drag is taken only past the touch slop and only when it is more vertical
                // than horizontal, so taps and sideways swipes still reach the pages.
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    // Upward drags are taken only while the header can still collapse. Downward
                    // drags are taken only while it is partly hidden and the page's list is at its
                    // top. Otherwise the child keeps the gesture.
                    dragging = dy < 0 ? getScrollY() < maxY : getScrollY() > 0 && helper.isTop();
                    // Counting from here rather than from downY keeps the slop distance from
                    // jumping the header.
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up (y falling) scrolls up and collapses the header; scrollTo
                // clamps the result.
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                break;
            default:
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Kept within 0..maxY. scrollBy also ends up here, so the listener only ever sees clamped
        // values.
        int target = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, target);
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }
}

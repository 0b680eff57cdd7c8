package com.melsatec.ui.scrolllayoutview;

import android.view.View;

/**
 * Tells a ScrollableLayout whether the page shown under its header has its own list at the top:
 * only then does a downward drag bring the header back instead of scrolling that list.
 */
public class ScrollableHelper {

    /**
     * A page of a ScrollableLayout: it gives the view that scrolls inside it, or null when it has
     * none yet.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    /** The page now shown; the layout asks it from then on. */
    public void setScrollListener(ScrollableContainer container) {
        this.container = container;
    }

    /** True when the shown page's list cannot scroll further up (or there is no list). */
    public boolean isTop() {
        // With no page set, or a page with no view yet, a downward drag may always bring the
        // header back.
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}

package com.melsatec.ui.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list (its one child in XML) with pull-down-to-refresh and push-up-to-load-more: pulled past
 * the header's height at the list's top, letting go refreshes; pushed past the footer's height at
 * the list's end, letting go loads more. The header and footer stay in view until
 * setRefreshing(false) / setLoadMore(false). The listeners hear the distances and when the pull
 * or push becomes (or stops being) enough.
 */
public class SuperSwipeRefreshLayout extends PullContainer {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * Every move of the offset in this class takes 300 ms.
     */
    private static final int DURATION = 300;

    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean pullEnable;
    private boolean pushEnable;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View view) {
        header = replace(header, view);
    }

    public void setFooterView(View view) {
        footer = replace(footer, view);
    }

    /** true: the list moves with the header and footer; false: they slide over it. */
    public void setTargetScrollWithLayout(boolean withLayout) {
        contentFollows = withLayout;
        requestLayout();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            // Also brings the header in when called from code, without calling onRefresh.
            animateTo(headerHeight(), DURATION, null);
        } else if (offset > 0) {
            // Reset so the next pull reports onPullEnable(true) again when it reaches the header
            // height.
            pullEnable = false;
            animateTo(0, DURATION, null);
        }
    }

    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        if (loadMore) {
            animateTo(-footerHeight(), DURATION, null);
        } else if (offset < 0) {
            pushEnable = false;
            animateTo(0, DURATION, null);
        }
    }

    @Override
    boolean canPull(boolean down) {
        // No drag in either direction while a refresh or a load is running.
        return !refreshing && !loadingMore;
    }

    @Override
    void onDrag(int offset) {
        if (offset >= 0) {
            boolean enable = offset >= headerHeight();
            if (pullListener != null) {
                pullListener.onPullDistance(offset);
                // Reported only on a change, so listeners hear each crossing once.
                if (enable != pullEnable) {
                    pullListener.onPullEnable(enable);
                }
            }
            // Kept even without a listener, because onRelease decides from it.
            pullEnable = enable;
        } else {
            boolean enable = -offset >= footerHeight();
            if (pushListener != null) {
                pushListener.onPushDistance(-offset);
                if (enable != pushEnable) {
                    pushListener.onPushEnable(enable);
                }
            }
            pushEnable = enable;
        }
    }

    @Override
    void onRelease(int offset) {
        // Refreshes only if the last drag reached the header height, then holds at exactly that
        // height.
        if (offset > 0 && pullEnable) {
            refreshing = true;
            animateTo(headerHeight(), DURATION, null);
            if (pullListener != null) {
                pullListener.onRefresh();
            }
        } else if (offset < 0 && pushEnable) {
            loadingMore = true;
            animateTo(-footerHeight(), DURATION, null);
            if (pushListener != null) {
                pushListener.onLoadMore();
            }
        } else {
            // Anything short of the threshold, on either side, goes back to 0.
            pullEnable = false;
            pushEnable = false;
            animateTo(0, DURATION, null);
        }
    }
}

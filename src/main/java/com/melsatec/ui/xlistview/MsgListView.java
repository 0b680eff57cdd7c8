package com.melsatec.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The chat's message list: a ListView that tells its XListViewListener when it is scrolled back to
 * the top (refresh, older messages) and, while pull-load is enabled, to the bottom (load more).
 */
public class MsgListView extends ListView implements AbsListView.OnScrollListener {

    private XListViewListener listener;
    private boolean pullLoadEnable = true;

    public MsgListView(Context context) {
        this(context, null);
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is its own scroll listener; another setOnScrollListener call replaces it and
        // ends these callbacks.
        setOnScrollListener(this);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reacts only when a scroll comes to rest, not on every frame; an empty list triggers
        // nothing.
        if (listener == null || scrollState != SCROLL_STATE_IDLE || getCount() == 0) {
            return;
        }
        // The top is checked first: when every item fits on screen, only onRefresh is called.
        if (getFirstVisiblePosition() == 0) {
            listener.onRefresh();
        } else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}

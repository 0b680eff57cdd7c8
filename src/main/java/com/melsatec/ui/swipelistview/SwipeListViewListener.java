package com.melsatec.ui.swipelistview;

/**
 * What a SwipeListView reports: rows opened and closed by a swipe, clicks on a row's front and
 * back views, and rows dismissed (deleted).
 */
public interface SwipeListViewListener {
    /**
     * Positions leave out header views. SwipeListView always passes false for the direction flags
     * and 0 for action.
     */
    void onOpened(int position, boolean toRight);

    void onClosed(int position, boolean fromRight);

    void onListChanged();

    void onMove(int position, float x);

    void onStartOpen(int position, int action, boolean right);

    void onStartClose(int position, boolean right);

    void onItemClick(int position);

    void onBackViewClick(int position);

    void onDismiss(int[] reverseSortedPositions);
}

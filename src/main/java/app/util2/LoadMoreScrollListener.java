/*
 * Watches a RecyclerView's scrolling and reports edge events to an EdgeListener and direction
 * changes to an optional PositionListener. Edge checks run only when scrolling settles to idle
 * under a LinearLayoutManager. They use the first and last visible positions and, when a hint view
 * is enabled, the pixel bounds of the first and last children against the padding and offsets.
 * reverseLayout picks which edge is tested first, and checkOppositeEdge whether the other is
 * tested after one is reached.
 */
package app.util2;

import android.support.annotation.IntRange;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Load more data if reach a edge
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public interface PositionListener {
        void onPositionChanged(int dx, int dy);
    }

    public interface EdgeListener {
        void onTopReached();
        void onBottomReached();
        void onEdgeChanged(boolean top, boolean bottom);
    }

    private RecyclerView recyclerView = null;
    private PositionListener positionListener = null;
    private EdgeListener edgeListener = null;

    private boolean checkOppositeEdge = false; // 到达一侧边界后，是否还要检测另一侧边界
    private boolean reverseLayout = false; // 标记布局是否反向
    private boolean bottomEnabled = false; // 标记“上次加载更多”的提示信息控件是否显示
    private boolean topEnabled = false; // 标记“下拉刷新数据”的提示信息控件是否显示
    private int topOffset = 0; // 边界偏移量
    private int bottomOffset = 0; // 边界偏移量
    /**
     * Last forwarded deltas; onScrolled compares only their signs to detect a change of direction.
     */
    private int lastDx = 0; // 偏移值
    private int lastDy = 0;

    public LoadMoreScrollListener(EdgeListener edgeListener) {
        this.edgeListener = edgeListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // With no edge listener, no adapter or no children, no edge callback of any kind is sent.
        if (edgeListener == null
                || recyclerView.getAdapter() == null
                || recyclerView.getChildCount() <= 0) return;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Positions cannot be read from other layout managers, so both edges are reported as not
        // reached.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            edgeListener.onEdgeChanged(false, false);
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int totalItemCount = adapter.getItemCount();

        // Normal layout tests the bottom first and reversed layout the top first. After one edge
        // is reached, the other is tested only when checkOppositeEdge is set, for example for a
        // list short enough to show both ends.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && !reverseLayout) {
            if (!checkBottomEdge(recyclerView, lastVisibleItemPosition, totalItemCount)) {
                // 布局没有反向
                if (checkTopEdge(recyclerView, firstVisibleItemPosition)) {
                    return;
                }
            } else {
                if (checkOppositeEdge) {
                    checkTopEdge(recyclerView, firstVisibleItemPosition);
                }
                return;
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE
                && reverseLayout) {
            // 布局反向
            if (!checkTopEdge(recyclerView, firstVisibleItemPosition)) {
                if (checkBottomEdge(recyclerView, lastVisibleItemPosition, totalItemCount)) {
                    return;
                }
            } else {
                if (checkOppositeEdge) {
                    checkBottomEdge(recyclerView, lastVisibleItemPosition, totalItemCount);
                }
                return;
            }
        }

        // Reached whenever no check returned early, including every non-idle state, and reports
        // neither edge as reached.
        edgeChanged(false, false);
    }

    /**
     * 检查是否到达顶部边界
     * 返回值表示是否被检查到边界
     */
    private boolean checkTopEdge(RecyclerView recyclerView, int firstVisibleItemPosition) {
        // 到达顶部，需要在刷新头部view完全显示后才触发事件
        if (firstVisibleItemPosition == 0) {
            if (!topEnabled) {
                // “下拉刷新数据”的提示信息控件不显示，直接触发到达顶部事件
                reachTop();
                return true;
            }

            int childCount = recyclerView.getChildCount();
            View firstView = recyclerView.getChildAt(0);
            View lastView = recyclerView.getChildAt(childCount - 1);
            int firstViewTop = firstView.getTop();
            int lastViewBottom = lastView.getBottom();

            // topOffset widens the top allowance: with paddingTop 0 and topOffset 20, a first
            // child whose top is at -20 still counts. The last child must also extend past the
            // bottom bound, meaning the list overflows the viewport.
            int topHeight = recyclerView.getPaddingTop() - topOffset;
            int bottomHeight = recyclerView.getHeight() - recyclerView.getPaddingBottom() - bottomOffset;
            if (firstViewTop >= topHeight && lastViewBottom > bottomHeight) {
                reachTop();
                return true;
            }

            // At position 0 but with the hint view not fully shown, the top edge is reported as
            // pending and false is returned.
            edgeChanged(true, false);
        }
        return false;
    }

    /**
     * 检查是否到达底部边界
     * 返回值表示是否被检查到边界
     */
    private boolean checkBottomEdge(RecyclerView recyclerView, int lastVisibleItemPosition, int totalItemCount) {
        // 到达底部，如果已经显示提示“上次加载更多”的提示信息控件，则需要等控件完全显示后触发事件
        if (lastVisibleItemPosition + 1 == totalItemCount) {
            if (!bottomEnabled) {
                // “上次加载更多”的提示信息控件不显示，直接触发到达底部事件
                reachBottom();
                return true;
            }

            View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            View firstView = recyclerView.getChildAt(0);
            int firstViewTop = firstView.getTop();
            int lastViewBottom = lastView.getBottom();

            // Here the offsets are added: with height 1000, paddingBottom 0 and bottomOffset 30,
            // the last child qualifies when its bottom is at most 1030. The first child must also
            // start above the top bound, so the list is scrolled rather than fully fitting.
            int topHeight = recyclerView.getPaddingTop() + topOffset;
            int bottomHeight = recyclerView.getHeight() - recyclerView.getPaddingBottom() + bottomOffset;
            if (lastViewBottom <= bottomHeight && firstViewTop < topHeight) {
                reachBottom();
                return true;
            }

            // The last item is visible but the hint view is not fully shown, so the bottom edge is
            // reported as pending.
            edgeChanged(false, true);
        }
        return false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only purely vertical or purely horizontal deltas whose sign differs from the last
        // forwarded one are sent; diagonal deltas are not. lastDy starts at 0, which counts as not
        // positive, so a dy of -5 is dropped, a dy of 5 is sent and stored, and a later dy of -3
        // is then sent.
        if (positionListener != null) {
            // A zero delta is forwarded as (0,0) without updating lastDx or lastDy.
            if (dx == 0 && dy == 0) { // 初始位置、停止滑动
                positionListener.onPositionChanged(0, 0);
            } else if (dx == 0 && dy != 0 && (dy > 0) != (lastDy > 0)) { // 垂直滚动
                // 滚动方向变化，触发事件
                sendPositionEvent(dx, dy);
            } else if (dx != 0 && dy == 0 && (dx > 0) != (lastDx > 0)) { // 水平滚动
                // 滚动方向变化，触发事件
                sendPositionEvent(dx, dy);
            }
        }
    }

    private void sendPositionEvent(int dx, int dy) {
        lastDx = dx;
        lastDy = dy;
        positionListener.onPositionChanged(dx, dy);
    }

    /**
     * 触发边界变化事件
     */
    private void edgeChanged(boolean top, boolean bottom) {
        edgeListener.onEdgeChanged(top, bottom);
    }

    /**
     * 触发到达顶部事件
     */
    private void reachTop() {
        edgeListener.onTopReached();
    }

    /**
     * 触发到达底部事件
     */
    private void reachBottom() {
        edgeListener.onBottomReached();
    }

    /** 重置滚动状态 */
    private void resetScrollState() {
        lastDx = 0;
        lastDy = 0;
    }

    /** 绑定滚动事件 */
    public void setRecyclerView(RecyclerView recyclerView) {
        // Setting the same view again does nothing. Any other value first unregisters from the
        // previous view and resets the direction memory; null leaves the listener detached.
        if (recyclerView != this.recyclerView) {
            detach();
            this.recyclerView = recyclerView;
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(LoadMoreScrollListener.this);
            }
        }
    }

    /** 取消滚动监听 */
    public void detach() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(LoadMoreScrollListener.this);
        }
        resetScrollState();
    }

    public void setPositionListener(PositionListener l) {
        this.positionListener = l;
    }

    public void setTopOffset(@IntRange(from = 0) int offset) {
        this.topOffset = offset;
    }

    public void setBottomOffset(@IntRange(from = 0) int offset) {
        this.bottomOffset = offset;
    }

    public void setTopEnabled(boolean enabled) {
        this.topEnabled = enabled;
    }

    public void setBottomEnabled(boolean enabled) {
        this.bottomEnabled = enabled;
    }

    public void setReverseLayout(boolean reverse) {
        this.reverseLayout = reverse;
    }

    /**
     * Sets checkOppositeEdge, which controls the second edge test in onScrollStateChanged.
     */
    public void setRefreshOnTop(boolean checkOppositeEdge) {
        this.checkOppositeEdge = checkOppositeEdge;
    }

}

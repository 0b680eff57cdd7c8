package com.melsatec.ui.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a list (its one child in XML): pulled down at the list's top, the header
 * view comes in; let go once the pull reaches ratioOfHeaderHeightToReach times the header's
 * height and the header stays in view while the listener's refresh() runs, until finishRefresh().
 * A header that implements UpdateHandler is told every state change.
 */
public class VRefreshLayout extends PullContainer {

    public interface OnRefreshListener {
        void refresh();
    }

    /** A header view that shows the state (FHHeaderView). */
    public interface UpdateHandler {
        void onStateChanged(int state);
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_COMPLETE = 4;

    private OnRefreshListener listener;
    private int state = STATE_IDLE;
    private float ratioOfHeaderHeightToReach = 1.0f;
    /** How long a refresh started from code takes to bring the header in; the lists start none. */
    private int autoRefreshDuration = 400;
    private int toRetainDuration = 300;
    private int toStartDuration = 300;
    private int completeStickDuration = 500;

    public VRefreshLayout(Context context) {
        this(context, null);
    }

    public VRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View view) {
        header = replace(header, view);
        // Tells a new header the current state at once.
        setState(state);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDragRate(float dragRate) {
        this.dragRate = dragRate;
    }

    public void setRatioOfHeaderHeightToReach(float ratio) {
        this.ratioOfHeaderHeightToReach = ratio;
    }

    public void setAutoRefreshDuration(int duration) {
        this.autoRefreshDuration = duration;
    }

    public void setToRetainDuration(int duration) {
        this.toRetainDuration = duration;
    }

    public void setToStartDuration(int duration) {
        this.toStartDuration = duration;
    }

    public void setCompleteStickDuration(int duration) {
        this.completeStickDuration = duration;
    }

    /** Ends a refresh: the header shows it is done for completeStickDuration, then goes back. */
    public void finishRefresh() {
        // With the header already hidden there is nothing to show, so the state goes straight back
        // to idle.
        if (offset == 0) {
            setState(STATE_IDLE);
            return;
        }
        setState(STATE_COMPLETE);
        // canPull refuses drags while the state is COMPLETE, through this delay and the animation
        // back.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                backToStart();
            }
        }, completeStickDuration);
    }

    @Override
    boolean canPull(boolean down) {
        // Pull down only: there is no footer push here, and no drag during a refresh or its done
        // display.
        return down && state != STATE_REFRESHING && state != STATE_COMPLETE;
    }

    @Override
    void onDrag(int offset) {
        // Called on every move, so the header hears the state repeatedly, not only when it
        // changes.
        setState(offset >= reach() ? STATE_RELEASE_TO_REFRESH : STATE_PULL);
    }

    @Override
    void onRelease(int offset) {
        if (offset < reach()) {
            backToStart();
            return;
        }
        setState(STATE_REFRESHING);
        // Holds at the full header height, whatever the reach ratio.
        animateTo(headerHeight(), toRetainDuration, null);
        if (listener != null) {
            listener.refresh();
        }
    }

    private int reach() {
        // At least 1 px, so with a zero-height header a zero pull is never enough. A 120 px header
        // at ratio 0.8 needs 96 px.
        return Math.max(1, Math.round(headerHeight() * ratioOfHeaderHeightToReach));
    }

    private void backToStart() {
        animateTo(0, toStartDuration, new Runnable() {
            @Override
            public void run() {
                // Skipped if the animation is cancelled by a new drag, which sets the state
                // itself.
                setState(STATE_IDLE);
            }
        });
    }

    private void setState(int state) {
        this.state = state;
        if (header instanceof UpdateHandler) {
            ((UpdateHandler) header).onStateChanged(state);
        }
    }
}

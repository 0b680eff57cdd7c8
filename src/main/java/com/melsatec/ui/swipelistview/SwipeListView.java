package com.melsatec.ui.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.feihutv.melsatec.R;

/**
 * A ListView whose rows have a front view (id front) over a back view (id back), hidden while the
 * row is closed: swiping a row to the left slides its front view away and shows the back view,
 * swiping right or closeOpenedItems() slides it back and hides the back view. A click on the
 * front view is onItemClick, one on the back view onBackViewClick; dismiss(position) reports
 * onDismiss.
 */
public class SwipeListView extends ListView {

    private SwipeListViewListener listener;
    private int openedPosition = -1;
    private float downX, downY;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(position - getHeaderViewsCount());
                }
            }
        });
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            int position = pointToPosition((int) downX, (int) downY);
            if (Math.abs(dx) > getWidth() / 4 && Math.abs(dx) > Math.abs(ev.getY() - downY)
                    && position != INVALID_POSITION) {
                if (dx < 0) {
                    open(position);
                } else {
                    closeOpenedItems();
                }
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(ev);
    }

    private void open(int position) {
        closeOpenedItems();
        View row = getChildAt(position - getFirstVisiblePosition());
        View front = row == null ? null : row.findViewById(R.id.front);
        View back = row == null ? null : row.findViewById(R.id.back);
        if (front == null || back == null) {
            return;
        }
        if (listener != null) {
            listener.onStartOpen(position - getHeaderViewsCount(), 0, false);
        }
        back.setVisibility(VISIBLE);
        front.setTranslationX(-back.getWidth());
        openedPosition = position;
        final int opened = position - getHeaderViewsCount();
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackViewClick(opened);
                }
            }
        });
        if (listener != null) {
            listener.onOpened(opened, false);
        }
    }

    /** Slides the open row, if any, back over its back view. */
    public void closeOpenedItems() {
        if (openedPosition < 0) {
            return;
        }
        int position = openedPosition;
        openedPosition = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            View front = row.findViewById(R.id.front);
            if (front != null) {
                front.setTranslationX(0);
                row.findViewById(R.id.back).setVisibility(INVISIBLE);
            }
        }
        if (listener != null) {
            listener.onClosed(position - getHeaderViewsCount(), false);
        }
    }

    /** The row at position was deleted from its back view. */
    public void dismiss(int position) {
        closeOpenedItems();
        if (listener != null) {
            listener.onDismiss(new int[]{position});
        }
    }
}

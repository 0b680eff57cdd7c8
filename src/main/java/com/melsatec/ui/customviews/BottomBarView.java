/*
 * Shows a message entry with an unread badge; a tap goes to the listener if one is set, and the
 * badge's text and visibility follow the stored count.
 */
package com.melsatec.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

/**
 * The community page's message entry with its unread badge: a tap goes to the listener, the
 * badge shows the count (hidden at 0, "99+" above 99).
 */
public class BottomBarView extends LinearLayout {

    public interface OnMessageClickListener {
        void onMessageClick();
    }

    private final TextView countView;
    private OnMessageClickListener listener;
    /**
     * The raw count, not capped at 99, so increments keep adding past it: from 120 the next
     * increment stores 121 and the badge still reads 99+.
     */
    private int count;

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, this);
        countView = (TextView) findViewById(R.id.bottom_bar_count);
        findViewById(R.id.bottom_bar_message).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClick();
                }
            }
        });
        // Starting at 0 hides the badge until a count is set.
        setMessageCount(0);
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    public void setMessageCount(int count) {
        this.count = count;
        countView.setText(count > 99 ? "99+" : String.valueOf(count));
        // A count of zero or below hides the badge.
        countView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void incrementMessageCount() {
        setMessageCount(count + 1);
    }
}

package com.melsatec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

/**
 * Title bar inflated from view_tc_activity_title: a back arrow on the left, the title in the
 * middle and a "more" text button on the right, shown only when it has text. In XML the texts
 * come from titleBarText and titleBarMoreText. Until setReturnListener is called the arrow is not
 * clickable, so a click on it reaches the bar's own OnClickListener.
 */
public class TCActivityTitle extends RelativeLayout {

    private TextView returnView;
    private TextView titleView;
    private TextView moreView;

    public TCActivityTitle(Context context) {
        this(context, null);
    }

    public TCActivityTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tc_activity_title, this);
        returnView = (TextView) findViewById(R.id.tc_title_return);
        titleView = (TextView) findViewById(R.id.tc_title_text);
        moreView = (TextView) findViewById(R.id.tc_title_more);

        // The super constructor has already applied any XML background; only a missing one gets
        // the default colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.base_ui_title_bg);
        }
        // The bar never shrinks below the title height, even when wrapping short content.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.base_ui_title_height));

        // With the one-argument constructor attrs is null: both strings come back null, leaving
        // the title empty and "more" hidden.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCActivityTitle, 0, 0);
        try {
            setTitle(ta.getString(R.styleable.TCActivityTitle_titleBarText));
            setMoreText(ta.getString(R.styleable.TCActivityTitle_titleBarMoreText));
        } finally {
            // Recycled in finally so the TypedArray is returned even if a setter throws.
            ta.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setReturnListener(OnClickListener listener) {
        returnView.setOnClickListener(listener);
    }

    public void setMoreListener(OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    private void setMoreText(String text) {
        moreView.setText(text);
        // Null or empty text hides the button, and GONE frees its space for the title.
        moreView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}

/*
 * Shows a settings row with a title, a shortened content text, an optional bottom line and an
 * optional right arrow. The constructor inflates the row layout and reads the TCLineView
 * attributes, then refreshViews pushes them into the children once. After that, each setter
 * changes only the content, its colour or the arrow.
 */
package com.melsatec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.ImageLoader;


public class TCLineControllerView extends LinearLayout {

    private String title;
    private String content;
    private boolean showArrow, showBottomLine;
    /**
     * Kept so setContentColor can resolve colour resources.
     */
    private Context context;
    /**
     * Cached by refreshViews, so setArrowHidden can show or hide it without another lookup.
     */
    private ImageView rightArrow;

    public TCLineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_line_controller, this);

        // Shares the TCLineView attributes with TCLineEditTextView; the arrow flag is read only
        // here. Both flags default to false.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLineView, 0, 0);
        try {
            title = ta.getString(R.styleable.TCLineView_lineTitle);
            content = ta.getString(R.styleable.TCLineView_lineContent);
            showBottomLine = ta.getBoolean(R.styleable.TCLineView_lineBottom, false);
            showArrow = ta.getBoolean(R.styleable.TCLineView_lineArrow, false);

            refreshViews();

        } finally {
            ta.recycle();
        }

    }

    private void refreshViews () {
        TextView titleTv = (TextView) findViewById(R.id.ctl_name);
        titleTv.setText(title);

        TextView contentTv = (TextView) findViewById(R.id.ctl_content);
        // Content always goes through ImageLoader.ellipsize with 20, here and in setContent; keep
        // both in step.
        contentTv.setText(ImageLoader.ellipsize(content, 20));

        View bottomLine = findViewById(R.id.ctl_bottomLine);
        bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);

        rightArrow = (ImageView) findViewById(R.id.ctl_rightArrow);
        rightArrow.setVisibility(showArrow ? VISIBLE :GONE);

    }

    public void setArrowHidden(boolean hidden){
        if(hidden){rightArrow.setVisibility(GONE);}
        else rightArrow.setVisibility(VISIBLE);
    }
    public void setContent(String text) {
        this.content = text;
        TextView contentTv = (TextView) findViewById(R.id.ctl_content);
        contentTv.setText(ImageLoader.ellipsize(this.content, 20));
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through ContextCompat.
     */
    public void setContentColor(int color){
        ((TextView) findViewById(R.id.ctl_content)).setTextColor(ContextCompat.getColor(context,color));
    }

    /**
     * Returns the text as displayed, after ellipsize, so it can differ from the string given to
     * setContent.
     */
    public String getContent() {
        TextView contentTv = (TextView) findViewById(R.id.ctl_content);
        return contentTv.getText().toString();
    }

}

package com.melsatec.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The search history list. It sits in a ScrollView, so it takes the full height of its rows
 * instead of scrolling by itself.
 */
public class Search_Listview extends ListView {

    public Search_Listview(Context context) {
        super(context);
    }

    public Search_Listview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring AT_MOST a huge height makes ListView measure every row. Shifting by 2 keeps
        // the size clear of the two mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

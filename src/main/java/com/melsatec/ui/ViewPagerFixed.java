/*
 * A ViewPager whose touch handling catches IllegalArgumentException from the base class, prints it
 * and reports the event as not handled instead of letting it propagate.
 */
package com.melsatec.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }
    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
     // false stays the result when super throws, so that event counts as not consumed.
     boolean touchEvent = false;
        try {
            touchEvent = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return touchEvent;

    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Likewise, a throw here means the pager does not intercept the event.
        boolean interceptTouchEvent = false;
        try {
            interceptTouchEvent = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return interceptTouchEvent;
    }
}

/*
 * Decides for each touch event whether enclosing containers may take over the gesture, then passes
 * the event on to the normal ViewPager handling. A press blocks interception by the parent when
 * more than one page view is attached, and a move decides by the current page.
 */
package com.melsatec.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
	//log tag
	private static final String LOG_TAG = "devlog";
	
	public ChildViewPager(Context context) {
		super(context);
	}
	
	public ChildViewPager(Context context, AttributeSet attrs) {		
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getChildCount() > 1) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 位于第一页或最后一页时, 禁止外层控件拦截事件, 其它情况允许父控件拦截
			// 获取当前位置
			int curPosition = getCurrentItem();
			// 最大位置
			int maxPosition = getAdapter().getCount()-1;

			Log.i(LOG_TAG, "curPosition:=" + curPosition);

			// With five pages, positions 0 and 4 block the grandparent, and positions 1 to 3 let
			// the parent intercept.
			if (curPosition == maxPosition || curPosition == 0) {
				getParent().getParent().requestDisallowInterceptTouchEvent(true);
			} else {

				getParent().requestDisallowInterceptTouchEvent(false);
				
			}
		}
		return super.dispatchTouchEvent(ev);
	}

}

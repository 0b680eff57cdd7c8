/*
 * A ViewPager used inside another ViewPager that gives up vertical drags, lets its parent
 * intercept only while page 2 is showing, and reports taps. onInterceptTouchEvent uses the stored
 * press position to filter drags by direction. onTouchEvent refreshes downPoint and touchPoint so
 * it can tell a tap from a swipe when the finger lifts.
 */
package com.melsatec.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌套在ViewPager中使用的ViewPager, 按当前页决定是否让父控件拦截事件, 单击时回调监听
 */

public class CustomsChildViewPager extends ViewPager{
	public CustomsChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CustomsChildViewPager(Context context) {
		super(context);
	}

	/**
	 * Press coordinates are kept between calls so that later move events can measure how far the
	 * finger has travelled.
	 */
	private float downX;
	private float downY;


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		float moveX = ev.getX();
		float moveY = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = moveX;
				downY = moveY;
				break;
			// For example, after a press at (0,0), a move to (10,30) is mostly vertical, so the
			// pager declines to intercept it.
			case MotionEvent.ACTION_MOVE:
				// 纵向滑动距离更大时不拦截
				if (Math.abs(moveX - downX) < Math.abs(moveY - downY)) {
					return false;
				}
		}

		return super.onInterceptTouchEvent(ev);
	}
	PointF downPoint = new PointF();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchPoint.x = event.getX();
		touchPoint.y = event.getY();
		int currentItem;
		// Page index 2 lets the outer pager take over the gesture, and every other page keeps the
		// gesture here.
		if (event.getAction() == event.ACTION_DOWN) {
			currentItem = getCurrentItem();
			downPoint.x = event.getX();
			downPoint.y = event.getY();
			if (currentItem == 2) {
				this.getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}

		if (event.getAction() == event.ACTION_MOVE) {
			currentItem = getCurrentItem();
			if (currentItem == 2) {
				this.getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}

		// Only exact coordinate equality counts as a tap. A press at (100,200) and a release at
		// (100,200) fire the listener and consume the event, while a release at (101,200) goes to
		// the normal swipe handling.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if( (downPoint.x == touchPoint.x) && (downPoint.y == touchPoint.y)) {
				notifySingleTouch();
				return true;
			}
			else {
				return super.onTouchEvent(event);
			}
		}


		return super.onTouchEvent(event);
	}

	PointF touchPoint = new PointF();

	/**
	 * 单点触摸回调
	 */
	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}

	OnSingleTouchListener singleTouchListener;

	public void notifySingleTouch() {
		if (singleTouchListener != null) {
			singleTouchListener.onSingleTouch();
		}
	}

	public void setOnSingleTouchListener(OnSingleTouchListener singleTouchLis) {
		this.singleTouchListener = singleTouchLis;
	}

}

package com.melsatec.adapters;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ae_2;
import android.view.View;

import java.util.List;

/**
 * Pages are the given views in order, and the pager adds and removes them directly.
 */
public class ViewPagerAdapter extends ae_2 {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public int b() {
		return views != null ? views.size() : 0;
	}

	@Override
	public Object a(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void a(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public boolean a(View view, Object object) {
		// Page objects are the views themselves, so identity identifies the page.
		return (view == object);
	}

	@Override
	public void b(View view) {
		
	}

	@Override
	public void a(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable a() {
		// No state is saved, so pages are not restored across recreation.
		return null;
	}

	@Override
	public void a(View view) {
		
	}

}

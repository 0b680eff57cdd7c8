/*
 * Pages through a fixed list of prebuilt views, adding a view to the pager when its page is
 * created and removing it when the page is destroyed. The view itself serves as the page's key
 * object.
 */
package com.melsatec.adapters;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void finishUpdate(View view) {
		
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores what it receives, so this adapter does not
		// restore pages.
		return null;
	}

	@Override
	public void startUpdate(View view) {
		
	}

}

/*
 * Pager adapter over a list of prebuilt views. instantiateItem attaches the view for a position
 * and returns the view itself as the key, and isViewFromObject matches it by identity. The list is
 * kept by reference, so getCount reflects changes the owner makes to it.
 */
package com.velmefen.seeyou.ui.activity.main.guide;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager适配器
 */
public class GuideViewPageDotAdapter extends PagerAdapter {

	private List<View> pages;

	public GuideViewPageDotAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is looked up by position rather than taken from the object argument; both refer
		// to the same view.
		container.removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public void finishUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}
}

/*
 * A horizontally scrolling strip of tab views kept in step with a ViewPager. refreshTabs builds
 * one tab per page of the pager's adapter, taking each view from the TabAdapter and placing it in
 * a single horizontal LinearLayout. Each tab gets a TabClickListener, which reads the pager back
 * through getViewPager. selectTab marks one tab selected and scrolls to centre it, and onLayout
 * repeats this once sizes change. Tabs are built only when both the adapter and the pager are set,
 * in either order.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ScrollableTabView extends HorizontalScrollView {
	private ViewPager viewPager = null;
	private TabAdapter adapter = null;
	private final ArrayList<View> tabViews = new ArrayList<>();
	private final LinearLayout tabContainer;

	public interface TabAdapter {
		View getView(int position);
	}

	public ScrollableTabView(Context context) {
		this(context, null);
	}

	public ScrollableTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollableTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);//隐藏滚动条
		setHorizontalFadingEdgeEnabled(false);//去除滚动条渐变

		//用单个LinearLayout承载所有标签
		tabContainer = new LinearLayout(context);
		tabContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);//设置初始为横向放置
		addView(tabContainer);
	}

	/**
	 * Clears the container and the list before checking the adapter, so a rebuild never duplicates
	 * tabs and a null adapter leaves the strip empty.
	 */
	private void refreshTabs() {
		tabContainer.removeAllViews();
		tabViews.clear();

		if (adapter == null) {
			return;
		}

		// The tab count comes from the pager's adapter, so the TabAdapter must return a view for
		// every page index; a null pager or pager adapter fails here.
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			View tab = adapter.getView(i);
			tabContainer.addView(tab);
			tabViews.add(tab);

			tab.setOnClickListener(new TabClickListener(this, i));
		}

		selectTab(viewPager.getCurrentItem());
	}

	/**
	 * Package-level accessor that lets TabClickListener reach the private pager field.
	 */
	static ViewPager getViewPager(ScrollableTabView scrollableTabView) {
		return scrollableTabView.viewPager;
	}

	public void selectTab(int index) {
		int j = 0;
		// j always equals i, so exactly the child at index is selected and every other child is
		// deselected.
		for (int i = 0; i < tabContainer.getChildCount(); i++, j++) {
			tabContainer.getChildAt(i).setSelected(j == index);
		}

		// An out-of-range index gives null here, so the selection is cleared but no scroll
		// happens.
		View tab = tabContainer.getChildAt(index);
		if (tab == null) {
			return;
		}
		int tabWidth = tab.getMeasuredWidth();
		// Centres the tab: with left 300, tab width 100 and strip width 400 the target is 300 -
		// 200 + 50 = 150.
		smoothScrollTo(tab.getLeft() - getWidth() / 2 + tabWidth / 2, getScrollY());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Tab widths are only known after layout, so the current page is centred again whenever
		// the bounds change.
		if (changed && viewPager != null) {
			selectTab(viewPager.getCurrentItem());
		}
	}

	public void setAdapter(TabAdapter adapter) {
		this.adapter = adapter;
		if (viewPager != null && adapter != null) {
			refreshTabs();
		}
	}

	public void setViewPage(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (viewPager != null && adapter != null) {
			refreshTabs();
		}
	}
}

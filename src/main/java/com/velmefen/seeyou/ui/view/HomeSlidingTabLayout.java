/*
 * Mirrors a ViewPager in a scrolling row of tabs. setViewPager rebuilds the tabs from the adapter
 * and hooks internalListener into the pager. From then on the pager's scroll, selection and state
 * callbacks drive the strip indicator, the row's scroll position and each tab's selected flag, and
 * each callback is then passed on to the outside listeners. A tap goes the other way:
 * TabClickListener finds the tab's index and sets the pager's current item. The tabs must stay in
 * page order for this to work.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.aspectj.lang.JoinPoint;

/**
 * Horizontally scrolling tab row bound to a ViewPager, as on the home and personal pages: one
 * tab per page titled from the adapter, the selected tab kept in view, tab clicks reported to an
 * {@link OnTabClickListener} before the pager switches.
 */
public class HomeSlidingTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabSelected(int position);

        void onTabClick(int position);
    }

    /**
     * This is the row's only child, and its children are the tabs in page order. So child index
     * equals page index, which scrollToTab, setSelectedTab and handleClick all rely on.
     */
    private final HomeSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener tabClickListener;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int scrollOffset;

    public HomeSlidingTabLayout(Context context) {
        this(context, null);
    }

    public HomeSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // This is the gap kept to the left of a scrolled-to tab, so part of the previous tab stays
        // visible. Example: density 2 gives 48 px.
        scrollOffset = Math.round(24 * getResources().getDisplayMetrics().density);
        tabStrip = new HomeSlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Layout of one tab and the id of its title view; set before setViewPager. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        this.tabViewLayoutId = layoutResId;
        this.tabViewTextViewId = textViewId;
    }

    public void setIsDrawDiver(boolean drawDivider) {
        tabStrip.setDrawDivider(drawDivider);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setTabOnClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /** Builds one tab per page of the pager's adapter; with no adapter the row stays empty. */
    public void setViewPager(ViewPager viewPager) {
        // Clearing first means a repeated call does not duplicate the tabs. Removing the listener
        // from the old pager stops that pager from moving this row.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(internalListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(internalListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // One listener is shared by all tabs; it tells them apart by view identity, not by a
        // stored index.
        TabClickListener clickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView = null;
            // The title is looked up by id in the custom layout. If it is missing or is not a
            // TextView, the root is used when it is a TextView; otherwise the tab gets no title.
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                View found = tabView.findViewById(tabViewTextViewId);
                if (found instanceof TextView) {
                    titleView = (TextView) found;
                }
            } else {
                tabView = new TextView(getContext());
            }
            if (titleView == null && tabView instanceof TextView) {
                titleView = (TextView) tabView;
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            tabView.setOnClickListener(clickListener);
            tabStrip.addView(tabView);
        }
        // This lines up the indicator and the selected flag with the pager's current page, at
        // offset 0.
        int current = viewPager.getCurrentItem();
        tabStrip.onViewPagerPageChanged(current, 0f);
        setSelectedTab(current);
    }

    private void setSelectedTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    /** Scrolls the row so the tab at tabIndex, moved by positionOffset pixels, is in view. */
    public void scrollToTab(int tabIndex, int positionOffset) {
        int count = tabStrip.getChildCount();
        // An empty row or an index out of range leaves the scroll unchanged.
        if (count == 0 || tabIndex < 0 || tabIndex >= count) {
            return;
        }
        View selected = tabStrip.getChildAt(tabIndex);
        int target = selected.getLeft() + positionOffset;
        // Only the first tab with no offset skips the gap. Example: a tab at left 300 with offset
        // 0 and scrollOffset 48 gives scrollTo(252).
        if (tabIndex > 0 || positionOffset > 0) {
            target -= scrollOffset;
        }
        scrollTo(target, 0);
    }

    private final ViewPager.OnPageChangeListener internalListener = new ViewPager.OnPageChangeListener() {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int count = tabStrip.getChildCount();
            if (count > 0 && position >= 0 && position < count) {
                tabStrip.onViewPagerPageChanged(position, positionOffset);
                View selected = tabStrip.getChildAt(position);
                // This turns the fraction into pixels of the current tab's width. Example: 0.5
                // through a 200 px tab adds 100 px, so the row follows the drag.
                int extra = selected != null ? (int) (positionOffset * selected.getWidth()) : 0;
                scrollToTab(position, extra);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the indicator and the row. So
            // this direct jump is made only when the recorded state is idle.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // The selected flag and onTabSelected follow every selection, before the outside page
            // listener is told.
            setSelectedTab(position);
            if (tabClickListener != null) {
                tabClickListener.onTabSelected(position);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The state is stored before forwarding because onPageSelected reads it.
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    /** Switches the pager to the clicked tab after telling the tab click listener. */
    public class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // No join point is made here; handleClick does not use it.
            handleClick(this, v, null);
        }

        private HomeSlidingTabLayout layout() {
            return HomeSlidingTabLayout.this;
        }

        public static void handleClick(TabClickListener listener, View v, JoinPoint joinPoint) {
            HomeSlidingTabLayout layout = listener.layout();
            // The tab is matched by identity. A view that is not one of the strip's children
            // causes no callback and no page change.
            for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
                if (v == layout.tabStrip.getChildAt(i)) {
                    // The click is reported before setCurrentItem, so onTabClick comes ahead of
                    // any onTabSelected that the page switch then causes through internalListener.
                    if (layout.tabClickListener != null) {
                        layout.tabClickListener.onTabClick(i);
                    }
                    if (layout.viewPager != null) {
                        layout.viewPager.setCurrentItem(i);
                    }
                    return;
                }
            }
        }
    }
}

/*
 * Restyles the tab TextViews of PagerSlidingTabStrip through updateTabs, which walks the children
 * of the strip's first child and sets each tab's text colour and right-hand dot. The text colour,
 * the selected colour, the dot flags and the pager are all kept here. Every setter and every page
 * selection ends in a full updateTabs pass. Dot flags live in a fixed array of 16 entries indexed
 * by tab position, so a tab at position 16 or beyond never shows a dot.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.oblatia.framework.ui.views.PagerSlidingTabStrip;

/**
 * A PagerSlidingTabStrip whose selected tab takes its own text colour and whose tabs can carry a
 * red dot (a "hot red" mark for news on that page). The tabs sit in the strip's first child.
 */
public class PagerSlidingTabStripHotRed extends PagerSlidingTabStrip {

    /**
     * Colour for unselected tabs until setTextColor is called.
     */
    private int textColor = android.graphics.Color.DKGRAY;
    private int selectedTextColor;
    /**
     * Until setSelectedTextColor is called, the selected tab keeps the plain text colour.
     */
    private boolean hasSelectedTextColor;
    private boolean msgToastPager;
    private ViewPager pager;
    private final boolean[] hotRed = new boolean[16];

    public PagerSlidingTabStripHotRed(Context context) {
        super(context);
    }

    public PagerSlidingTabStripHotRed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The indicator is only as wide as the tab's text. */
    public void setIndicatorinFollowerTv(boolean follower) {
        setIndicatorinFollower(follower);
    }

    /** Whether a tab's red dot goes away once its page is shown. */
    public void setMsgToastPager(boolean msgToastPager) {
        this.msgToastPager = msgToastPager;
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // The base strip gets the colour as well; updateTabs then repaints every tab, applying the
        // selected colour where one is set.
        super.setTextColor(textColor);
        updateTabs();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        hasSelectedTextColor = true;
        updateTabs();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        super.setViewPager(pager);
        // Each call adds a new listener to the pager, and none is removed here. When msgToastPager
        // is set, selecting a page clears that page's dot before the repaint.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (msgToastPager && position < hotRed.length) {
                    hotRed[position] = false;
                }
                updateTabs();
            }
        });
        // Repaints right away so the current page's selected colour shows before any page change
        // happens.
        updateTabs();
    }

    public void setTabHotRed(int position, boolean show) {
        // Positions outside 0 to 15 are ignored, and no repaint happens.
        if (position >= 0 && position < hotRed.length) {
            hotRed[position] = show;
            updateTabs();
        }
    }

    private void updateTabs() {
        // Does nothing until the base strip has placed its tab container as the first child.
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        // With no pager the index is -1, which matches no tab, so no tab gets the selected colour.
        int current = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View child = tabs.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            TextView tab = (TextView) child;
            tab.setTextColor(hasSelectedTextColor && i == current ? selectedTextColor : textColor);
            // Passing null clears a dot shown earlier. A new drawable is built for each dotted tab
            // on every pass.
            tab.setCompoundDrawablesWithIntrinsicBounds(null, null, i < hotRed.length && hotRed[i] ? redDot() : null, null);
        }
    }

    private GradientDrawable redDot() {
        // A 6 dp oval, for example 18 px square on density 3.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF4D4D);
        dot.setSize(size, size);
        return dot;
    }
}

/*
 * Indicator title view that relays its four title callbacks (enter, leave, select, deselect) to
 * one optional PageListener after the base title handling runs. It also implements PageListener
 * itself by passing each of those four calls straight through. The receiver is set with
 * setIPagerTitleView. Until then, or when it is set to null, each callback does only the base work
 * or nothing.
 */
package com.quavolix.calendar.util.panel.dialog;

import android.content.Context;

import app.adapter.PageListener;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 将标题的状态回调转发给外部监听
 */
public class DelegatingPagerTitleView extends SimplePagerTitleView implements PageListener {
    /**
     * Single receiver for all eight forwarded callbacks. When it is null, forwarding is skipped.
     */
    private PageListener listener;

    public DelegatingPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The base call runs before forwarding, so the listener sees the title after its own
        // update.
        super.onEnter(index, totalCount, leavePercent, leftToRight);

        if (listener != null) {
            listener.onPageScrolled(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);

        if (listener != null) {
            listener.onPageSelected(index, totalCount);
        }

    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);

        if (listener != null) {
            listener.onPageScrollStateChanged(index, totalCount);
        }

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);

        if (listener != null) {
            listener.onPageOffsetUpdated(index, totalCount, leavePercent, leftToRight);
        }
    }

    // As a PageListener itself, the view passes the page callbacks straight on to its listener.

    @Override
    public void onPageScrolled(int position, int positionOffsetPixels, float positionOffsetPoints, boolean fromUser) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffsetPixels, positionOffsetPoints, fromUser);
        }
    }

    @Override
    public void onPageSelected(int position, int level) {
        if (listener != null) {
            listener.onPageSelected(position, level);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state, int level) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state, level);
        }
    }

    @Override
    public void onPageOffsetUpdated(int viewWidth, int pageOverlap, float dropProgress, boolean skipFirstPage) {
        if (listener != null) {
            listener.onPageOffsetUpdated(viewWidth, pageOverlap, dropProgress, skipFirstPage);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns forwarding off.
     */
    public void setIPagerTitleView(PageListener pageListener) {
        this.listener = pageListener;
    }
}

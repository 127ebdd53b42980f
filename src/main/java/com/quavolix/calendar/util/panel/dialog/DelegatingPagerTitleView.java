package com.quavolix.calendar.util.panel.dialog;

import android.content.Context;

import app.adapter.PageListener;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.b;

/**
 * 将标题的状态回调转发给外部监听
 */
public class DelegatingPagerTitleView extends b {
    /**
     * Optional. Each override runs the base behaviour first and forwards only when a listener is
     * set.
     */
    private PageListener listener;

    public DelegatingPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.a(index, totalCount, leavePercent, leftToRight);

        if (listener != null) {
            listener.onPageScrolled(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void b(int index, int totalCount) {
        super.b(index, totalCount);

        if (listener != null) {
            listener.onPageSelected(index, totalCount);
        }

    }

    @Override
    public void c(int index, int totalCount) {
        super.c(index, totalCount);

        if (listener != null) {
            listener.onPageScrollStateChanged(index, totalCount);
        }

    }

    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.d(index, totalCount, leavePercent, leftToRight);

        if (listener != null) {
            listener.onPageOffsetUpdated(index, totalCount, leavePercent, leftToRight);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setIPagerTitleView(PageListener pageListener) {
        this.listener = pageListener;
    }
}

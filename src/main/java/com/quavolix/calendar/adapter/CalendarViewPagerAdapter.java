/*
 * Pager adapter that serves a fixed array of views by position modulo the array length, over a
 * page count fixed at construction. Views are attached in instantiateItem and never detached in
 * destroyItem, so a slot's view is removed and re-added only when the pager already holds as many
 * children as there are views.
 */
package com.quavolix.calendar.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.quavolix.calendar.view.calendar.CalendarViewPager;
import com.quavolix.calendar.view.calendar.PagerAdapterBase;
import com.oblatia.sdk.core.Logger2;

public class CalendarViewPagerAdapter<V extends View> extends PagerAdapterBase {

    private V[] views;
    /**
     * One-shot flags: the first two instantiations at the starting edge positions each consume one
     * flag.
     */
    private boolean[] hasIntProcess = {true, true};
    private int count;
    private CalendarFragment demotion;

    /**
     * @param count    view的数目
     * @param views    实体
     */
    public CalendarViewPagerAdapter(CalendarFragment demotion, int count, V[] views) {
        super();
        this.views = views;
        hasIntProcess[0] = true;
        hasIntProcess[1] = true;
        this.count = count;
        this.demotion = demotion;
    }

    public V[] getViews() {
        return views;
    }

    public void setViews(V[] views) {
        this.views = views;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        Logger2.debugLegacy("instantiateItem111: position:  " + arg1 + "  余数整除:  " + (arg1 % views.length));
        // For the first two requests at positions 0 or 1 (970 or 971 in right-to-left layout) the
        // container itself is returned and nothing is attached; later requests at these positions
        // fall through.
        if (BitmapRtlUtil.Companion.isRtlLayout()) {
            //RTL
            if (arg1 == 971 || arg1 == 970) {
                if (hasIntProcess[0]) {
                    hasIntProcess[0] = false;
                    return arg0;
                } else if (hasIntProcess[1]) {
                    hasIntProcess[1] = false;
                    return arg0;
                }
            }
        } else if (arg1 == 0 || arg1 == 1) {
            if (hasIntProcess[0]) {
                hasIntProcess[0] = false;
                return arg0;
            } else if (hasIntProcess[1]) {
                hasIntProcess[1] = false;
                return arg0;
            }
        }
        try {
            Logger2.debugLegacy("instantiateItem222: position:  " + arg1 + "  余数整除:  " + (arg1 % views.length));

            // When every view is already a child, the slot's view is removed before being re-added
            // at index 0, so it is not added while it still has a parent.
            if (((CalendarViewPager) arg0).getChildCount() == views.length) {
                ((CalendarViewPager) arg0).removeView(views[arg1 % views.length]);
            }

            ((ViewGroup) arg0).addView(views[arg1 % views.length], 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even if attaching failed; isViewFromObject matches pages to views by identity.
        return views[arg1 % views.length];
    }


    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public void startUpdate(View container) {

    }
}

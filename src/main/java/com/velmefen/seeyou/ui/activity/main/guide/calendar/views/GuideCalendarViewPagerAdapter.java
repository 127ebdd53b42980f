/*
 * Pages a fixed array of views through a ViewPager while reporting a separately supplied page
 * count, so many positions reuse the same few views through position modulo array length.
 * destroyItem keeps views attached and no state is saved. Instead, instantiateItem detaches the
 * reused view before re-adding it once the pager already holds every view.
 */
package com.velmefen.seeyou.ui.activity.main.guide.calendar.views;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.oblatia.sdk.core.Logger2;

public class GuideCalendarViewPagerAdapter<V extends View> extends PagerAdapter {

    private V[] views;
    private int count;
    private Context context;
    private boolean[] pageEnabled = {true, true};

    public GuideCalendarViewPagerAdapter(Context context, int count, V[] views) {
        super();
        this.views = views;
        pageEnabled[0] = true;
        pageEnabled[1] = true;

        this.count = count;
        this.context = context;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        Logger2.infoLegacy("instantiateItem:" + position);
        // Example: with 3 views and position 7, views[1] is used; if all 3 are already children it
        // is removed first and then re-added at index 0.
        if (((ViewPager) collection).getChildCount() == views.length) {
            ((ViewPager) collection).removeView(views[position % views.length]);
        }
        ((ViewPager) collection).addView(views[position % views.length], 0);
        return views[position % views.length];
    }

    public V[] getViews() {
        return views;
    }

    public void setViews(V[] views)
    {
        this.views = views;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Holds because instantiateItem returns the page view itself as the page key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {

    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public void finishUpdate(View View) {
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}

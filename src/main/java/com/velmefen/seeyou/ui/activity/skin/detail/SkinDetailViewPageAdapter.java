/*
 * PagerAdapter over a fixed list of prebuilt page views. Each position's view is added to the
 * ViewPager on instantiate and removed on destroy, and the view itself serves as the page key.
 * Every page reports the same width fraction given to the constructor.
 */
package com.velmefen.seeyou.ui.activity.skin.detail;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 自定义ViewPageAdpter
 *
 */
public class SkinDetailViewPageAdapter extends PagerAdapter {

    private List<View> pageViews;
    /**
     * Fraction of the pager width each page takes, returned for every position; 0.5, for example,
     * shows two pages side by side.
     */
    private float pageWidth;

    public SkinDetailViewPageAdapter(List<View> inViewList, float pageWidth) {
        pageViews = inViewList;
        this.pageWidth = pageWidth;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView(pageViews.get(position), 0);
        return pageViews.get(position);
    }

    @Override
    public float getPageWidth(int position) {

        return pageWidth;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {

        return super.saveState();
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
        super.restoreState(arg0, arg1);
    }

}

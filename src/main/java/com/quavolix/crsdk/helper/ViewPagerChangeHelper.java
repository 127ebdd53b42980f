package com.quavolix.crsdk.helper;

import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.quavolix.crsdk.view.base.CRItemReleaseView;

/**
 * Keeps an ad item told which page of the ViewPager above it is selected (setCurrentItem), so it
 * can tell whether it is on the current page. It listens while the item is attached.
 */
public class ViewPagerChangeHelper {

    private final CRItemReleaseView mItemView;
    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mItemView.setCurrentItem(position);
        }
    };

    public ViewPagerChangeHelper(CRItemReleaseView itemView) {
        this.mItemView = itemView;
    }

    public void onAttachedToWindow() {
        onDetachedFromWindow();
        ViewParent parent = mItemView.getParent();
        while (parent != null) {
            if (parent instanceof ViewPager) {
                mViewPager = (ViewPager) parent;
                break;
            }
            parent = parent.getParent();
        }
        if (mViewPager != null) {
            mItemView.setCurrentItem(mViewPager.getCurrentItem());
            mViewPager.addOnPageChangeListener(mPageChangeListener);
        }
    }

    public void onDetachedFromWindow() {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager = null;
        }
    }
}

/*
 * ViewPager that records each distinct page change listener it is given and, whenever the page is
 * set from code, detaches them all around the superclass call and reattaches them afterwards. The
 * one-argument form always jumps without smooth scrolling.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *  记录添加过的OnPageChangeListener（去重），代码切换页面时暂时移除它们，不触发回调
 */
public class PregnantPhotoViewPage extends ViewPager {
    private List<OnPageChangeListener> pageListeners;

    public PregnantPhotoViewPage(Context context) {
        this(context,null);
    }

    public PregnantPhotoViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
        if (pageListeners == null) {
            pageListeners = new ArrayList<>();
        }
        // Duplicates are kept out of the record, but every call still reaches the superclass.
        if (pageListeners.indexOf(listener) == -1) {
            pageListeners.add(listener);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (pageListeners == null) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        // 移除监听器
        for (OnPageChangeListener listener : pageListeners) {
            removeOnPageChangeListener(listener);
        }
        super.setCurrentItem(item, smoothScroll);
        // 重新添加监听器
        for (OnPageChangeListener listener : pageListeners) {
            // Reattaching goes through the override above, which finds each listener already
            // recorded, so the list does not change during this loop.
            addOnPageChangeListener(listener);
        }
    }
}

/*
 * ViewPager whose constructors both swap in a CustomDurationScroller with an
 * AccelerateInterpolator and a duration of 150, so page changes run through that scroller.
 */
package com.quavolix.calendar.todayreport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.quavolix.calendar.todayreport.manager.CustomDurationScroller;

import java.lang.reflect.Field;

public class ScrollerViewPager extends ViewPager {

    public ScrollerViewPager(Context context) {
        super(context);
        initScroller(context);
    }

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    private void initScroller(Context context) {
        replaceScroller(context, 150);

    }

    private void replaceScroller(Context context, int duration) {
        try {
            /**
             * 通过反射，将原生的ViewPager中的Scroller替换成我们自定义的CustomDurationScroller。
             * 通过自定义的setDuration方法，设置duration参数，降低ViewPager翻页时间，提升速率
             */
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            // The field is private, so access must be forced before set; if lookup or set fails,
            // the exception is only printed and the pager keeps its own scroller.
            mScroller.setAccessible(true);
            CustomDurationScroller scroller = new CustomDurationScroller(context, new AccelerateInterpolator());
            mScroller.set(this, scroller);

            // Configured after installation, on the same instance the pager now holds.
            scroller.setUseCustomDuration(true);
            scroller.setCustomDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

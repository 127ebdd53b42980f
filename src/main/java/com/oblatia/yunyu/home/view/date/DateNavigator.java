/*
 * A CommonNavigator whose onInterceptTouchEvent always returns false, so it never takes a touch
 * gesture away from its child views; it also declares three mode constants and a click listener
 * keyed by index.
 */
package com.oblatia.yunyu.home.view.date;

import android.content.Context;
import android.view.MotionEvent;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class DateNavigator extends CommonNavigator {


    public static final int MODE_FIRST = 0;

    public static final int MODE_SECOND = 1;

    public static final int MODE_THIRD = 2;

    public DateNavigator(Context context) {
        super(context);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public interface OnItemClickListener2 {
        void onItemClick(int index);
    }
}

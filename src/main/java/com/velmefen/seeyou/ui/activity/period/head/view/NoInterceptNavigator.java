/*
 * A CommonNavigator that never intercepts touch events, leaving them to its child views; it also
 * declares a position-based item click callback.
 */
package com.velmefen.seeyou.ui.activity.period.head.view;

import android.content.Context;
import android.view.MotionEvent;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class NoInterceptNavigator extends CommonNavigator {
    public NoInterceptNavigator(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}

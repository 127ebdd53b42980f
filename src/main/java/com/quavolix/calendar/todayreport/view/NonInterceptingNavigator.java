/*
 * Navigator whose onInterceptTouchEvent always returns false, so touches go on to its child views;
 * the nested listener interface is only declared here.
 */
package com.quavolix.calendar.todayreport.view;

import android.content.Context;
import android.view.MotionEvent;

public class NonInterceptingNavigator extends net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator {
    public interface OnItemClickListener2{
        void onItemClick(int position);
    }

    public NonInterceptingNavigator(Context context) {
        super(context);
    }




    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

}

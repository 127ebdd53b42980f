/*
 * ViewPager whose touch paging is gated by two flags: setScanScroll sets a lasting switch, and
 * setDisableScrollByChild sets a block that lasts one gesture. While either one blocks paging,
 * onInterceptTouchEvent and onTouchEvent return false, so touches reach the children and the pager
 * does not drag. setCurrentItem calls are not affected.
 */
package com.quavolix.news.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.oblatia.sdk.core.Logger2;

public class CustomViewPager extends ViewPager {


    private static final String TAG = "CustomViewPager";
    private boolean scanEnabled = true, disableScrollByChild = false;


    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean isSwipeEnabled() {
        return scanEnabled && !disableScrollByChild;
    }




    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_CANCEL || action==MotionEvent.ACTION_UP) {
                // gesture finished: a child may no longer block paging
                setDisableScrollByChild(false);
            }
        }

        // The child flag is cleared before the UP or CANCEL event is dispatched, so that event
        // already sees paging re-enabled.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSwipeEnabled() && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return isSwipeEnabled() && super.onTouchEvent(ev);


    }

    public void setDisableScrollByChild(boolean disableScrollByChild) {
        Logger2.debug(TAG, "setDisableScrollByChild: %1$s", disableScrollByChild);
        this.disableScrollByChild = disableScrollByChild;
    }

    public void setScanScroll(boolean enabled) {
       this. scanEnabled = enabled;
    }
}

/*
 * Turns the horizontal pager into one that swipes vertically. Touch coordinates are swapped
 * between the axes before the base pager sees them, and a page transformer cancels the horizontal
 * slide and moves each page vertically instead.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quavolix.news.ui.home.widget.CustomViewPager;

public class VerticalViewPager extends CustomViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        setupPager();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPager();
    }

    private void setupPager() {
        this.setPageTransformer(true, new VerticalPageTransformer());
        this.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
    }

    /**
     * 切换方向
     */
    private MotionEvent swapAxes(MotionEvent ev) {
        // Scales each coordinate onto the other axis, changing the event in place. Example: on a
        // 1080x1920 view, a touch at (540, 480) becomes (270, 960).
        float width = getWidth();
        float height = getHeight();
        float swappedX = (ev.getY() / height) * width;
        float swappedY = (ev.getX() / width) * height;
        ev.setLocation(swappedX, swappedY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(ev));
        // Swapping again restores the coordinates, so child views still receive the event as it
        // was. onTouchEvent leaves the event swapped.
        swapAxes(ev); // 返回其初始方向
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapAxes(ev));
    }

    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                // The negative X offset cancels the pager's own horizontal shift, and the Y offset
                // places the page above or below. Example: position 0.5 on a 1080x1920 page gives
                // -540 and 960.
                float xOffset = view.getWidth() * -position;
                float yOffset = view.getHeight() * position;
                view.setTranslationX(xOffset);
                view.setTranslationY(yOffset);
            } else {
                view.setAlpha(0);
            }
        }
    }

}

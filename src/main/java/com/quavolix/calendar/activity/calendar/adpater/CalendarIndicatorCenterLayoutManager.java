/*
 * A horizontal or vertical LinearLayoutManager whose scrolls animate until the target item's
 * centre lines up with the centre of the RecyclerView. scrollToPosition first jumps to the item,
 * then starts a centring smooth scroll. smoothScrollToPosition only animates. Both use
 * CenterSmoothScroller, which replaces the usual edge-snapping distance with a centre-to-centre
 * distance and sets a slower, density-scaled speed.
 */
package com.quavolix.calendar.activity.calendar.adpater;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CalendarIndicatorCenterLayoutManager extends LinearLayoutManager {
    private Context context;

    public CalendarIndicatorCenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void scrollToPosition(int position) {
        // The jump brings the target into the layout first, so the smooth scroller that follows
        // only has to centre it.
        super.scrollToPosition(position);
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(context);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        //这里重写计算两个view之间的距离
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance between the box centre and the view centre, ignoring
            // snapPreference. For a box of 0..1080 and a view at 100..300 this is 540 - 200 = 340.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        //滑动速度：每像素耗时(毫秒)
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Scales with screen density: at 480 dpi this is 0.625 ms per pixel, so a 1000 px
            // scroll takes about 625 ms.
            return 300f / displayMetrics.densityDpi;

        }
    }
}

package com.quavolix.calendar.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager whose smooth scrolls run at an adjustable speed: the time per
 * pixel is the default one multiplied by the factor given to setScrollSpeed (a tiny factor makes
 * the scroll almost a jump); resetScrollSpeed goes back to the default.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private static final float DEFAULT_FACTOR = 1f;

    private float speedFactor = DEFAULT_FACTOR;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    public void setScrollSpeed(float factor) {
        this.speedFactor = factor;
    }

    public void resetScrollSpeed() {
        this.speedFactor = DEFAULT_FACTOR;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics) * speedFactor;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}

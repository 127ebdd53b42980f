/*
 * Scroller whose scrolls always last the configured duration, 5000 ms unless setScrollDuration
 * changes it.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    private int duration = 5000;//默认的动画时长

	public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }


    public int getScrollDuration() {
        return duration;
    }

    /**
     * Only scrolls started after this call use the new value.
     */
    public void setScrollDuration(int duration) {
        this.duration = duration;
    }

	/**
	 * The caller's duration is ignored in favour of this.duration, so a call passing 250 still
	 * runs 5000 ms by default.
	 */
	@Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

}

package listener;

import android.view.MotionEvent;

/**
 * Follows the horizontal swipes on a conception or temperature chart. The chart view passes every
 * move on through onTouch, tells whether the chart itself is scrolling (the parent's scrolling is
 * disabled) through setEnableScrollState, and at the end of the gesture asks needNotifyScroll and
 * reports the direction to onScrollEdge before calling reset.
 */
public abstract class GoldChartListener {

    private boolean tracking = false;
    private float startX;
    private float endX;
    /** True while the parent's scrolling is disabled, i.e. the chart itself is being scrolled. */
    private boolean scrollDisabled = false;

    /**
     * Told once per finished horizontal swipe which way the finger went.
     */
    public abstract void onScrollEdge(boolean isScrollToLeft, boolean isScrollToRight);

    /**
     * @param lastX the raw x of the previous event of the gesture
     * @param rawX  the raw x of this event
     */
    public void onTouch(float lastX, float rawX, int action) {
        if (!tracking) {
            if (action != MotionEvent.ACTION_MOVE) {
                return;
            }
            tracking = true;
            startX = lastX;
        }
        endX = rawX;
    }

    public void setEnableScrollState(boolean scrollDisabled) {
        this.scrollDisabled = scrollDisabled;
    }

    public boolean needNotifyScroll() {
        return tracking && scrollDisabled && startX != endX;
    }

    public boolean isScrollToLeft() {
        return endX < startX;
    }

    public boolean isScrollToRight() {
        return endX > startX;
    }

    public float getStartX() {
        return startX;
    }

    public float getEndX() {
        return endX;
    }

    public void reset() {
        tracking = false;
        startX = 0;
        endX = 0;
    }
}

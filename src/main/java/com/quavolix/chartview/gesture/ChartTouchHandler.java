package com.quavolix.chartview.gesture;

import listener.TouchHandlerListener;

/**
 * The chart view's touch handler: it passes the touches going down and up on to its listener.
 */
public class ChartTouchHandler {

    private TouchHandlerListener touchHandlerListener;

    public void setTouchHandlerListener(TouchHandlerListener listener) {
        this.touchHandlerListener = listener;
    }

    public TouchHandlerListener getTouchHandlerListener() {
        return touchHandlerListener;
    }

    public void onTouchDown(float x, float y) {
        if (touchHandlerListener != null) {
            touchHandlerListener.onTouchDown(x, y);
        }
    }

    public void onTouchUp(float x, float y) {
        if (touchHandlerListener != null) {
            touchHandlerListener.onTouchUp(x, y);
        }
    }
}

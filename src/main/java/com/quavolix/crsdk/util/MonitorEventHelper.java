package com.quavolix.crsdk.util;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Remembers where the last touch went down and where it went up, in the coordinates of the view
 * that feeds it its touch events. Both stay at (0, 0) until such a touch is seen.
 */
public class MonitorEventHelper {

    private final PointF lastDownPosition = new PointF();
    private final PointF lastUpPosition = new PointF();

    public void monitorTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownPosition.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                lastUpPosition.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
    }

    public PointF getLastDownPosition() {
        return lastDownPosition;
    }

    public PointF getLastUpPosition() {
        return lastUpPosition;
    }
}

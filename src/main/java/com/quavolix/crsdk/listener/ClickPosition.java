package com.quavolix.crsdk.listener;

import android.graphics.PointF;

/**
 * A view that remembers where the last touch on it went down and up, so an ad click can be
 * reported with its coordinates.
 */
public interface ClickPosition {
    PointF getLastDownPosition();

    PointF getLastUpPosition();
}

package com.quavolix.crsdk.helper;

import android.graphics.Rect;
import android.view.View;

/**
 * How much of a list item is on screen, in whole percent (0 to 100).
 */
public class VisibilityPercentsCalculator {

    /**
     * Visible share of the view's height. bottomHeight px are taken off the visible part when it
     * is larger than that (a bar covering the bottom of the list). position is not used in the
     * measure; it names the row for the callers' logs.
     */
    public static int getVisibilityPercents(View view, int bottomHeight, int position) {
        if (view == null) {
            return 0;
        }
        int height = view.getHeight();
        if (height <= 0) {
            return 0;
        }
        Rect bounds = new Rect();
        if (!view.getLocalVisibleRect(bounds)) {
            return 0;
        }
        int visibleHeight = bounds.bottom - bounds.top;
        if (visibleHeight > bottomHeight) {
            visibleHeight -= bottomHeight;
        }
        return clamp(visibleHeight * 100 / height);
    }

    /**
     * Visible share of the view's width, for items of a horizontal list; bottomHeight is taken off
     * the same way as in getVisibilityPercents.
     */
    public static int getVisibilityPercents2(View view, int bottomHeight, int position) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        if (width <= 0) {
            return 0;
        }
        Rect bounds = new Rect();
        if (!view.getLocalVisibleRect(bounds)) {
            return 0;
        }
        int visibleWidth = bounds.right - bounds.left;
        if (visibleWidth > bottomHeight) {
            visibleWidth -= bottomHeight;
        }
        return clamp(visibleWidth * 100 / width);
    }

    private static int clamp(int percent) {
        return Math.max(0, Math.min(100, percent));
    }
}

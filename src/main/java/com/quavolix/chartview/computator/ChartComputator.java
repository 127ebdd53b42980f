package com.quavolix.chartview.computator;

import android.graphics.PointF;
import android.graphics.Rect;

import com.quavolix.chartview.model.Viewport;

/**
 * Maps chart values to pixels. It holds the chart size, the content rect (the chart minus its
 * padding, the axes' margins and the internal margins), the maximum viewport (all the data) and
 * the current viewport (the part of the data on screen). X grows to the right and Y upwards, so
 * the viewport's top is its largest value.
 */
public class ChartComputator {

    protected static final float DEFAULT_MAXIMUM_ZOOM = 20f;

    protected float maxZoom = DEFAULT_MAXIMUM_ZOOM;
    protected int chartWidth;
    protected int chartHeight;
    protected Rect contentRect = new Rect();
    protected Rect contentRectMinusAxesMargins = new Rect();
    protected Rect maxContentRect = new Rect();
    protected Viewport currentViewport = new Viewport();
    protected Viewport maxViewport = new Viewport();
    protected float minViewportWidth;
    protected float minViewportHeight;
    /** While true the current viewport is kept inside the maximum viewport. */
    protected boolean limitViewport = true;

    /**
     * Sets the chart size and the padding; the content rect becomes the chart minus the padding.
     */
    public void setContentRect(int width, int height, int paddingLeft, int paddingTop, int paddingRight,
                               int paddingBottom) {
        chartWidth = width;
        chartHeight = height;
        maxContentRect.set(0, 0, width, height);
        contentRectMinusAxesMargins.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        contentRect.set(contentRectMinusAxesMargins);
    }

    /**
     * Shrinks the content rect by the axes' margins.
     */
    public void insetContentRect(int deltaLeft, int deltaTop, int deltaRight, int deltaBottom) {
        contentRect.left += deltaLeft;
        contentRect.top += deltaTop;
        contentRect.right -= deltaRight;
        contentRect.bottom -= deltaBottom;
    }

    /**
     * Shrinks the content rect by margins inside the axes, such as the room a line's points need.
     */
    public void setInternalMargins(int deltaLeft, int deltaTop, int deltaRight, int deltaBottom) {
        insetContentRect(deltaLeft, deltaTop, deltaRight, deltaBottom);
    }

    public float computeRawX(float valueX) {
        float pixelOffset = (valueX - currentViewport.left) * (contentRect.width() / currentViewport.width());
        return contentRect.left + pixelOffset;
    }

    public float computeRawY(float valueY) {
        float pixelOffset = (valueY - currentViewport.bottom) * (contentRect.height() / currentViewport.height());
        return contentRect.bottom - pixelOffset;
    }

    public float computeRawDistanceX(float distance) {
        return distance * (contentRect.width() / currentViewport.width());
    }

    /**
     * The pixel width of one unit along X: the room of a column group.
     */
    public float getGroupWidth() {
        return computeRawDistanceX(1);
    }

    public float computeRawDistanceY(float distance) {
        return distance * (contentRect.height() / currentViewport.height());
    }

    /**
     * Turns a pixel position inside the content rect into chart values. Returns false, leaving dest
     * unchanged, for a position outside it.
     */
    public boolean rawPixelsToDataPoint(float x, float y, PointF dest) {
        if (!contentRect.contains((int) x, (int) y)) {
            return false;
        }
        dest.set(currentViewport.left + (x - contentRect.left) * currentViewport.width() / contentRect.width(),
                currentViewport.bottom + (y - contentRect.bottom) * currentViewport.height() / -contentRect.height());
        return true;
    }

    /**
     * True when the pixel lies inside the content rect widened by precision on every side.
     */
    public boolean isWithinContentRect(float x, float y, float precision) {
        return x >= contentRect.left - precision && x <= contentRect.right + precision
                && y <= contentRect.bottom + precision && y >= contentRect.top - precision;
    }

    /**
     * Keeps the viewport inside the maximum viewport and no smaller than the maximum zoom allows.
     */
    public void constrainViewport(float left, float top, float right, float bottom) {
        if (right - left < minViewportWidth) {
            right = left + minViewportWidth;
            if (left < maxViewport.left) {
                left = maxViewport.left;
                right = left + minViewportWidth;
            } else if (right > maxViewport.right) {
                right = maxViewport.right;
                left = right - minViewportWidth;
            }
        }
        if (top - bottom < minViewportHeight) {
            bottom = top - minViewportHeight;
            if (top > maxViewport.top) {
                top = maxViewport.top;
                bottom = top - minViewportHeight;
            } else if (bottom < maxViewport.bottom) {
                bottom = maxViewport.bottom;
                top = bottom + minViewportHeight;
            }
        }
        if (!limitViewport) {
            currentViewport.set(left, top, right, bottom);
            return;
        }
        currentViewport.left = Math.max(maxViewport.left, left);
        currentViewport.top = Math.min(maxViewport.top, top);
        currentViewport.right = Math.min(maxViewport.right, right);
        currentViewport.bottom = Math.max(maxViewport.bottom, bottom);
    }

    public void setCurrentViewport(Viewport viewport) {
        constrainViewport(viewport.left, viewport.top, viewport.right, viewport.bottom);
    }

    public void setCurrentViewport(float left, float top, float right, float bottom) {
        constrainViewport(left, top, right, bottom);
    }

    public void setMaxViewport(Viewport viewport) {
        setMaxViewport(viewport.left, viewport.top, viewport.right, viewport.bottom);
    }

    public void setMaxViewport(float left, float top, float right, float bottom) {
        maxViewport.set(left, top, right, bottom);
        computeMinimumWidthAndHeight();
    }

    private void computeMinimumWidthAndHeight() {
        minViewportWidth = maxViewport.width() / maxZoom;
        minViewportHeight = maxViewport.height() / maxZoom;
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public Viewport getMaximumViewport() {
        return maxViewport;
    }

    /**
     * The content rect: where values are drawn, inside the axes.
     */
    public Rect getContentRect() {
        return contentRect;
    }

    public Rect getContentRectMinusAxesMargins() {
        return contentRectMinusAxesMargins;
    }

    /**
     * The whole chart, from (0, 0) to its width and height.
     */
    public Rect getChartRect() {
        return maxContentRect;
    }

    public int getChartWidth() {
        return chartWidth;
    }

    public int getChartHeight() {
        return chartHeight;
    }

    public void setLimitViewport(boolean limitViewport) {
        this.limitViewport = limitViewport;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = Math.max(1, maxZoom);
        computeMinimumWidthAndHeight();
        setCurrentViewport(currentViewport);
    }
}

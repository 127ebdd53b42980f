/*
 * Keeps two rounded-rectangle paths in step with the view's size, radii and stroke width. The clip
 * path covers the full bounds. The stroke path is inset by half the stroke width, so the whole
 * line stays inside the view. Every setter writes the shared radii array, then rebuilds both paths
 * and invalidates the view. beforeDraw and afterDraw must be paired around the view's own drawing,
 * because afterDraw undoes the save taken in beforeDraw.
 */
package radius;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Does the rounding for a RoundedView: beforeDraw clips the canvas to the rounded outline,
 * afterDraw restores it and draws the stroke on top. onSizeChanged must be called with the
 * view's size so the outline follows its bounds.
 */
public class RadiusHelper {
    private final View view;
    /** top-left, top-right, bottom-right, bottom-left, each as an x/y pair (Path order). */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final Path strokePath = new Path();
    private final RectF bounds = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth;
    /**
     * -1 means no save is pending; afterDraw restores only when beforeDraw has recorded a count.
     */
    private int saveCount = -1;

    public RadiusHelper(View view) {
        this.view = view;
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void beforeDraw(Canvas canvas) {
        // The save comes before the clip so that afterDraw can undo it; the stroke is drawn after
        // that restore, so the stroke itself is not clipped.
        saveCount = canvas.save();
        canvas.clipPath(clipPath);
    }

    public void afterDraw(Canvas canvas) {
        if (saveCount >= 0) {
            canvas.restoreToCount(saveCount);
            // Reset so that a second afterDraw without a beforeDraw does not restore again.
            saveCount = -1;
        }
        // A width of zero or less skips the stroke entirely.
        if (strokeWidth > 0) {
            canvas.drawPath(strokePath, strokePaint);
        }
    }

    public void onSizeChanged(int width, int height) {
        bounds.set(0, 0, width, height);
        updatePaths();
    }

    private void updatePaths() {
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        float half = strokeWidth / 2;
        // With width 4 on a 100 by 50 view, the stroke path runs from (2,2) to (98,48), so the
        // 4-pixel line ends exactly at the view's edge.
        RectF inner = new RectF(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        strokePath.reset();
        strokePath.addRoundRect(inner, radii, Path.Direction.CW);
        view.invalidate();
    }

    /**
     * Corners 0 to 3 fill array pairs 0-1, 2-3, 4-5 and 6-7; both entries get the same value, so
     * each corner is circular.
     */
    private void setCorner(int corner, float radius) {
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
    }

    public void setRadius(float radiusInPx) {
        setRadius(radiusInPx, radiusInPx, radiusInPx, radiusInPx);
    }

    /**
     * The parameters list bottom-left before bottom-right, unlike the array, so the calls below
     * swap them into Path order.
     */
    public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        setCorner(0, topLeft);
        setCorner(1, topRight);
        setCorner(2, bottomRight);
        setCorner(3, bottomLeft);
        updatePaths();
    }

    public void setRadiusBottom(float radiusInPx) {
        setCorner(2, radiusInPx);
        setCorner(3, radiusInPx);
        updatePaths();
    }

    public void setRadiusBottomLeft(float radiusInPx) {
        setCorner(3, radiusInPx);
        updatePaths();
    }

    public void setRadiusBottomRight(float radiusInPx) {
        setCorner(2, radiusInPx);
        updatePaths();
    }

    public void setRadiusLeft(float radiusInPx) {
        setCorner(0, radiusInPx);
        setCorner(3, radiusInPx);
        updatePaths();
    }

    public void setRadiusRight(float radiusInPx) {
        setCorner(1, radiusInPx);
        setCorner(2, radiusInPx);
        updatePaths();
    }

    public void setRadiusTop(float radiusInPx) {
        setCorner(0, radiusInPx);
        setCorner(1, radiusInPx);
        updatePaths();
    }

    public void setRadiusTopLeft(float radiusInPx) {
        setCorner(0, radiusInPx);
        updatePaths();
    }

    public void setRadiusTopRight(float radiusInPx) {
        setCorner(1, radiusInPx);
        updatePaths();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        view.invalidate();
    }

    public void setStrokeWidth(float widthInPx) {
        strokeWidth = widthInPx;
        strokePaint.setStrokeWidth(widthInPx);
        updatePaths();
    }

    public void setStrokeWidthColor(float width, int color) {
        strokePaint.setColor(color);
        // The colour is set first, so the invalidate inside setStrokeWidth already draws with it.
        setStrokeWidth(width);
    }
}

/*
 * Paints filled wedges over the four corners of its bounds, using the color from a
 * CoverCornerConfig, so that a rectangle underneath looks rounded. The corner size is converted to
 * whole pixels once, in the constructor, and later changes to the config do not affect it.
 * setBounds rebuilds the corner path, and draw picks the color for the current drawable state on
 * each call.
 */
package com.oblatia.community.views.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.AppContextHolder;

public class CoverCornerDrawable extends Drawable {

    private final CoverCornerConfig coverConner;
    private int cornerSize;
    private Paint paint;
    private Rect clipRect = new Rect();
    private Path path = new Path();

    public CoverCornerDrawable(CoverCornerConfig coverConner) {
        this.coverConner = coverConner;
        // Converts with the app's display metrics, or with the system's when no app context is
        // held. For example, 8 dp at density 2.0 gives 16 px, and the int cast drops any fraction,
        // so 8 dp at density 1.5 gives 12 px.
        cornerSize = (int) TypedValue.applyDimension(coverConner.getUnit(), coverConner.getSize(), (getAppContext() == null ? Resources.getSystem() : getAppContext().getResources()).getDisplayMetrics());
        initPaint();
    }

    public static Context getAppContext() {
        return AppContextHolder.getContext();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setTextSize(cornerSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void clearColorFilter() {
        paint.setColorFilter(null);
    }

    @Override
    public void draw(Canvas canvas) {

        int defaultColor = coverConner.getColorStateList().getDefaultColor();
        // Falls back to the list's default color when the current state has no matching entry.
        int currentColor = coverConner.getColorStateList().getColorForState(getState(), defaultColor);
        paint.setColor(currentColor);
        canvas.drawPath(path, paint);

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public boolean isStateful() {
        return coverConner.getColorStateList().isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Reports every state change as handled and redraws, because the color is only chosen
        // inside draw.
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        clipRect.set(left, top, right, bottom);
        // The path is cleared and rebuilt on each bounds change, so it never keeps shapes from
        // earlier sizes.
        path.reset();

        // Fill the area outside each rounded corner
        path.addArc(new RectF(0, 0, cornerSize * 2, cornerSize * 2), 180, 90);
        // The arc starts a new contour from (0, cornerSize) to (cornerSize, 0), and these two
        // lines run back to the corner point and then to the arc's start. This closes the wedge
        // between the curve and the square corner. With cornerSize 16, the wedge spans the 16 by
        // 16 square at the top-left.
        path.lineTo(0, 0);
        path.lineTo(0,cornerSize);

        // The same arc-then-lines pattern builds the top-right wedge. Its arc box is the
        // 2×cornerSize square that touches the right and top edges.
        path.addArc(new RectF(right - cornerSize * 2,  0, right, 0 + cornerSize * 2), 270, 90);
        path.lineTo(right, 0);
        path.lineTo(right - cornerSize, 0);

        // The bottom-right wedge uses an arc box that touches the right and bottom edges, sweeping
        // from 0° to 90°.
        path.addArc(new RectF(right - cornerSize * 2, bottom-cornerSize * 2, right, bottom), 0, 90);
        path.lineTo(right, bottom);
        path.lineTo(right, bottom-cornerSize);

        // The bottom-left wedge sweeps from 90° to 180° in a box that touches the left and bottom
        // edges.
        path.addArc(new RectF(0, bottom-cornerSize * 2, cornerSize * 2, bottom), 90, 90);
        path.lineTo(0, bottom);
        path.lineTo(cornerSize, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}

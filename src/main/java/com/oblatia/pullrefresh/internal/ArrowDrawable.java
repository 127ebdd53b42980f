/*
 * Draws a filled arrow pointing down as one closed path: a narrow shaft from the top edge down to
 * where the head starts, then a triangular head whose base spans the full width and whose tip
 * touches the bottom edge.
 */
package com.oblatia.pullrefresh.internal;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * A downward arrow filling the bounds; the footer rotates its view to point it up or down.
 */
public class ArrowDrawable extends PaintDrawable {

    private final Path mPath = new Path();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if (width <= 0 || height <= 0) {
            return;
        }
        float left = bounds.left;
        float top = bounds.top;
        // The shaft is an eighth of the width but at least one pixel, so a width of 24 gives a
        // shaft 3 pixels wide.
        float line = Math.max(1f, width / 8f);
        float cx = left + width / 2f;
        mPath.reset();
        // shaft
        mPath.moveTo(cx - line / 2, top);
        mPath.lineTo(cx + line / 2, top);
        // The head takes the bottom width/2 of the height, so with width 24 and height 40 the
        // shaft ends 28 pixels down and the tip sits at 40.
        mPath.lineTo(cx + line / 2, top + height - width / 2f);
        // head
        mPath.lineTo(left + width, top + height - width / 2f);
        mPath.lineTo(cx, top + height);
        mPath.lineTo(left, top + height - width / 2f);
        mPath.lineTo(cx - line / 2, top + height - width / 2f);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}

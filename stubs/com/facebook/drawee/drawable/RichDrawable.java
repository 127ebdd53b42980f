package com.facebook.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Stands in for the image library's corner-badge drawable: an icon drawn over an image view's
 * picture at one of its corners, kept off the edges by margins. Position codes: 0 top-left,
 * 1 top-right, 2 bottom-left, anything else (10 and up) bottom-right.
 */
public class RichDrawable {
    public static final int POSITION_LEFT_TOP = 0;
    public static final int POSITION_RIGHT_TOP = 1;
    public static final int POSITION_LEFT_BOTTOM = 2;
    public static final int POSITION_RIGHT_BOTTOM = 10;

    private final Drawable drawable;
    private int position = POSITION_RIGHT_BOTTOM;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public RichDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    /** Draws the icon at its intrinsic size into the corner of a view of the given size. */
    public void draw(Canvas canvas, int viewWidth, int viewHeight) {
        if (drawable == null || canvas == null) {
            return;
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 0);
        int h = Math.max(drawable.getIntrinsicHeight(), 0);
        boolean left = position == POSITION_LEFT_TOP || position == POSITION_LEFT_BOTTOM;
        boolean top = position == POSITION_LEFT_TOP || position == POSITION_RIGHT_TOP;
        int x = left ? marginLeft : viewWidth - marginRight - w;
        int y = top ? marginTop : viewHeight - marginBottom - h;
        drawable.setBounds(x, y, x + w, y + h);
        drawable.draw(canvas);
    }
}

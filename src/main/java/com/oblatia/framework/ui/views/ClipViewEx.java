/*
 * Dims the view outside a centered clear rectangle whose sides are fractions of the view's own
 * width and height. The rectangle is recomputed on every draw, so it follows size changes.
 * setClipRatio stores the two fractions and redraws; until it is called both are 0, and the mask
 * covers the whole view.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipViewEx extends View {
    private double zoomWidthRatio;
    private double zoomHeightRatio;
    private Paint maskPaint;
    private Context context;
    private int viewWidth;
    private int viewHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();//视图的宽
        viewHeight = getHeight();//视图的高

        // E.g. a 1080×1920 view with ratios 0.8 and 0.5 gives an 864×960 rectangle at left 108,
        // top 480.
        int clipWidth = (int) (viewWidth * zoomWidthRatio);
        int clipHeight = (int) (viewHeight * zoomHeightRatio);
        int top = (viewHeight - clipHeight) / 2;
        int left = (viewWidth - clipWidth) / 2;
        int right = left + clipWidth;
        int bottom = top + clipHeight;
        // Side strips span only the rectangle's rows; the top and bottom bands run the full width.
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(0, 0, viewWidth, top, maskPaint);
        canvas.drawRect(right, top, viewWidth, bottom, maskPaint);
        canvas.drawRect(0, bottom, viewWidth, viewHeight, maskPaint);
    }

    public ClipViewEx(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public ClipViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public ClipViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    public void initPaint() {
        maskPaint = new Paint();
        maskPaint.setColor(0xaa000000);
    }

    /**
     * Fractions of the view's width and height; 1.0 for both leaves no visible mask.
     */
    public void setClipRatio(double widthRatio, double heightRatio) {
        zoomWidthRatio = widthRatio;
        zoomHeightRatio = heightRatio;
        invalidate();
    }

}

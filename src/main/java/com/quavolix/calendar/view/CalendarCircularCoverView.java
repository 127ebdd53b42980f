/*
 * Paints the cover colour into the four corners of its area outside quarter-circle arcs, so
 * content beneath it appears to have rounded corners. onDraw opens an offscreen layer, draws a
 * bitmap of filled quarter-circles, then draws a bitmap of corner squares in the cover colour with
 * SRC_OUT, which keeps the squares only where no quarter-circle was drawn. Restoring the layer
 * composites the result onto the view's canvas. Each corner has its own radius in pixels, read
 * from XML attributes with 30 as the fallback.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.quavolix.calendar.R;

public class CalendarCircularCoverView extends View {
    /**
     * Each radius is both the side of its corner square and the radius of its arc.
     */
    private int leftTopRadius = 30;
    private int leftBottomRadius = 30;
    private int rightTopRadius = 30;
    private int rightBottomRadius = 30;
    private int coverColor= 0xffeaeaea;

    public CalendarCircularCoverView(Context context) {
        this(context, null);
    }

    public CalendarCircularCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarCircularCoverView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray self = context.obtainStyledAttributes(attrs, R.styleable.CalendarCircularCoverView);
        leftTopRadius = self.getDimensionPixelSize(R.styleable.CalendarCircularCoverView_left_top_radius, leftTopRadius);
        leftBottomRadius = self.getDimensionPixelSize(R.styleable.CalendarCircularCoverView_left_bottom_radius, leftBottomRadius);
        rightTopRadius = self.getDimensionPixelSize(R.styleable.CalendarCircularCoverView_right_top_radius, rightTopRadius);
        rightBottomRadius = self.getDimensionPixelSize(R.styleable.CalendarCircularCoverView_right_bottom_radius, rightBottomRadius);
        coverColor = self.getColor(R.styleable.CalendarCircularCoverView_cover_color, coverColor);
    }

    /**
     * Fills a radius-sized square at each corner in coverColor; only pixels inside these squares
     * can end up visible.
     */
    private Bitmap createRectMask(int width, int height) {
        final Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint matrix = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix.setColor(coverColor);

        RectF leftTopRC = new RectF(0, 0, leftTopRadius, leftTopRadius);
        canvas.drawRect(leftTopRC, matrix);

        RectF leftBottomRC = new RectF(0, getHeight() - leftBottomRadius, leftBottomRadius, getHeight());
        canvas.drawRect(leftBottomRC, matrix);

        RectF rightTopRC = new RectF(getWidth() - rightTopRadius, 0, getWidth(), rightTopRadius);
        canvas.drawRect(rightTopRC, matrix);

        RectF rightBottomRC = new RectF(getWidth() - rightBottomRadius, getHeight() - rightBottomRadius, getWidth(), getHeight());
        canvas.drawRect(rightBottomRC, matrix);
        return mask;
    }

    /**
     * Draws a filled quarter-pie at each corner inside a box twice the radius. Its colour never
     * shows, because SRC_OUT only uses where it has alpha. Start angles 180, 90, 270 and 0 begin
     * at the left, bottom, top and right of each circle, each sweeping 90 degrees clockwise.
     */
    private Bitmap createArcMask(int width, int height) {
        final Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint matrix = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix.setColor(0xffffcc44);

        RectF leftTopRC = new RectF(0, 0, leftTopRadius * 2, leftTopRadius * 2);
        canvas.drawArc(leftTopRC, 180, 90, true, matrix);

        RectF leftBottomRC = new RectF(0, getHeight() - leftBottomRadius * 2, leftBottomRadius * 2, getHeight());
        canvas.drawArc(leftBottomRC, 90, 90, true, matrix);

        RectF rightTopRC = new RectF(getWidth() - rightTopRadius * 2, 0, getWidth(), rightTopRadius * 2);
        canvas.drawArc(rightTopRC, 270, 90, true, matrix);

        RectF rightBottomRC = new RectF(getWidth() - rightBottomRadius * 2, getHeight() - rightBottomRadius * 2, getWidth(), getHeight());
        canvas.drawArc(rightBottomRC, 0, 90, true, matrix);

        return mask;
    }

    /**
     * Only stores the radii; they take effect on the next draw.
     */
    public void setRadii(int topLeftRid, int topRightRid, int bottomLeftRid, int bottomRightRid) {
        leftTopRadius = topLeftRid;
        rightTopRadius = topRightRid;
        leftBottomRadius = bottomLeftRid;
        rightBottomRadius = bottomRightRid;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        if (width > 0 && height > 0) {
            Paint matrix = new Paint();
            matrix.setFilterBitmap(false);
            matrix.setStyle(Paint.Style.FILL);
            // The offscreen layer confines SRC_OUT to the two masks, so it cannot clear pixels
            // already on the view's canvas.
            int frontId = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            Bitmap dist = createArcMask(width, height);
            canvas.drawBitmap(dist, 0, 0, matrix);
            // SRC_OUT keeps source pixels only where the destination is transparent. With radius
            // 30, the top-left square's pixel at (1, 1) lies outside the arc and stays covered,
            // while (25, 25) lies inside it and is cleared.
            matrix.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            Bitmap src = createRectMask(width, height);
            canvas.drawBitmap(src, 0, 0, matrix);
            matrix.setXfermode(null);
            canvas.restoreToCount(frontId);
        }
    }

    /**
     * Only stores the colour; it takes effect on the next draw.
     */
    public void setCoverColor(@ColorInt int coverColor) {
        this.coverColor = coverColor;
    }
}

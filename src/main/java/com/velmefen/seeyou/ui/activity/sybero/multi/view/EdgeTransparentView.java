/*
 * A FrameLayout that fades its children out toward its edges. Each child is drawn into an
 * offscreen layer, and strips edgeLength deep are then painted with a DST_OUT gradient that erases
 * the child fully at the outer edge and not at all on the inner side. onSizeChanged builds the
 * gradient and caches the width and height used for the strips. setEdgeLength changes the strip
 * depth and requests a redraw.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

public class EdgeTransparentView extends FrameLayout {

    private float edgeLength;
    private int[] gradientColors = new int[]{Color.WHITE, Color.TRANSPARENT};
    private float[] gradientPositions = new float[]{0f, 1f};
    private Paint paint;
    /**
     * Bit flags for edgeMode; an edgeMode of 0 draws all four strips. Going by the rotations
     * below, leftFlag picks the top strip, rightFlag the bottom, topFlag the left and bottomFlag
     * the right.
     */
    private int leftFlag = 0x01;
    private int rightFlag = 0x01 << 1;
    private int topFlag = 0x01 << 2;
    private int bottomFlag = 0x01 << 3;
    private int edgeMode;
    private int viewHeight;
    private int viewWidth;

    public EdgeTransparentView(Context context) {
        this(context, null);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    private int dpToPx(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private void initPaint(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the paint is transparent, so the white end of
        // the gradient removes child pixels and the transparent end leaves them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    private void updateShader() {
        // The gradient runs down from y=0, from opaque white at the outer edge to transparent at
        // edgeLength, and CLAMP keeps it transparent past that. It turns with the canvas, so every
        // strip fades from its outer edge inward. edgeLength is read at the moment this runs.
        paint.setShader(new LinearGradient(0, 0, 0, edgeLength, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int saveFlags = Canvas.ALL_SAVE_FLAG;
        // The layer limits DST_OUT to this child's pixels; without it, the strips would also erase
        // whatever is drawn beneath this view.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, saveFlags);
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (edgeMode == 0 || (edgeMode & leftFlag) != 0) {
            canvas.drawRect(0, 0, viewWidth, edgeLength, paint);
        }

        if (edgeMode == 0 || (edgeMode & rightFlag) != 0) {
            int r = canvas.save();
            // Turning 180 degrees about the center moves the top strip to the bottom edge.
            canvas.rotate(180, viewWidth / 2F, viewHeight / 2F);
            canvas.drawRect(0, 0, viewWidth, edgeLength, paint);
            canvas.restoreToCount(r);
        }

        // This shift places the strip so that, after a quarter turn about the center, it lies on a
        // side edge and spans the full height. Example: 400 wide by 600 high gives offset 100, so
        // the rect spans x from -100 to 500 (600 long), and after a 270-degree turn it covers x
        // 0..edgeLength on the left, over y 0..600.
        float offset = (viewHeight - viewWidth) / 2F;
        if (edgeMode == 0 || (edgeMode & topFlag) != 0) {
            int r = canvas.save();
            canvas.rotate(270, viewWidth / 2F, viewHeight / 2F);
            canvas.translate(0, offset);
            canvas.drawRect(0 - offset, 0, viewWidth + offset, edgeLength, paint);
            canvas.restoreToCount(r);
        }

        if (edgeMode == 0 || (edgeMode & bottomFlag) != 0) {
            int r = canvas.save();
            // A 90-degree turn instead of 270 puts the same strip on the right edge.
            canvas.rotate(90, viewWidth / 2F, viewHeight / 2F);
            canvas.translate(0, offset);
            canvas.drawRect(0 - offset, 0, viewWidth + offset, edgeLength, paint);
            canvas.restoreToCount(r);
        }

        // Restoring the layer draws the masked child onto the real canvas.
        canvas.restoreToCount(count);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
        // The cached size sets the strip rects and the turning center. Both are 0 until the first
        // size change, so no strip has any area before then.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Sets the strip depth in pixels and redraws; updateShader reads this value when it runs.
     */
    public void setEdgeLength(int edgeLength) {
        this.edgeLength = edgeLength;
        invalidate();
    }

}

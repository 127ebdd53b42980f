/*
 * Dims the whole view except a centered clear rectangle of clipWidth × clipHeight. setRatio and
 * setZoomValue do not size the rectangle at once; they store a pendingAction that the next onDraw
 * runs, when the view has its size, before drawing the mask. The new size is reported through
 * ClipSizeListener, and getClipRect returns the rectangle in view coordinates.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import com.oblatia.sdk.core.DisplayUtils;

public class ClipView extends View {
    private Paint maskPaint;

    private int viewWidth;
    private int viewHeight;
    private int clipWidth;
    private int clipHeight;


    private ClipSizeListener sizeListener;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();//视图的宽
        viewHeight = getHeight();//视图的高

        // Runs once, on the first draw after setRatio or setZoomValue, then is cleared. Those
        // setters do not invalidate, so the action waits for the next draw; the action then
        // invalidates, which causes one more draw.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        // The mask is a left strip and right strip spanning the rectangle's rows, plus full-width
        // top and bottom bands. E.g. 1080×1920 with a 1000×750 clip gives top 585, left 40, right
        // 1040, bottom 1335; at 0×0 the two bands cover everything.
        int top = (viewHeight - clipHeight) / 2;
        int left = (viewWidth - clipWidth) / 2;
        int right = left + clipWidth;
        int bottom = top + clipHeight;
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(0, 0, viewWidth, top, maskPaint);
        canvas.drawRect(right, top, viewWidth, bottom, maskPaint);
        canvas.drawRect(0, bottom, viewWidth, viewHeight, maskPaint);
    }

    public ClipView(Context context) {
        super(context);
        initPaint();
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void initPaint() {
        maskPaint = new Paint();
        maskPaint.setColor(0xaa000000);
    }

    private Runnable pendingAction;

    /**
     * Fits the ratio inside the view minus 40 dp of width and 122 dp of height. E.g. 1080×1920 at
     * density 3 gives max 960×1554 (ratio ≈0.62); "3:4" is 0.75, wider than that, so the clip
     * becomes 960×1280.
     */
    private void applyRatio(String ratio) {
        try {
            String[] arrays = ratio.split(":");
            ratioWidth = Float.parseFloat(arrays[0]);
            ratioHeight = Float.parseFloat(arrays[1]);
            float maxWidth = this.getWidth() - DisplayUtils.dpToPx(getContext(), 40);
            float maxHeight = this.getHeight() - DisplayUtils.dpToPx(getContext(), 122);
            float maxRatio = maxWidth / maxHeight;
            if (ratioWidth / ratioHeight > maxRatio) {
                clipWidth = (int) maxWidth;
                clipHeight = (int) (clipWidth * ratioHeight / ratioWidth);
            } else {
                clipHeight = (int) maxHeight;
                clipWidth = (int) (clipHeight * ratioWidth / ratioHeight);
            }
            invalidate();
            if (sizeListener != null) {
                sizeListener.onClipSizeChanged(new int[]{
                        clipWidth, clipHeight
                });
            }
        } catch (Exception ex) {
            // 没有处理
        }
    }


    /**
     * 设置裁切宽高比例
     *
     * @param ratio eg "3:4" widthRatio:heightRatio
     */
    public void setRatio(String ratio) {
        if (TextUtils.isEmpty(ratio)) {
            return;
        }
        // Only the latest setRatio or setZoomValue runs, because each replaces the pending action.
        pendingAction = () -> applyRatio(ratio);
    }

    private float ratioWidth;
    private float ratioHeight;

    private void applyZoom(double zoomValue) {
        // Both sides come from the view's width, so the clip is square: zoom 0.8 on a 1080-wide
        // view gives 864×864.
        clipWidth = (int) (this.getWidth() * zoomValue);
        clipHeight = (int) (this.getWidth() * zoomValue);
        invalidate();
        if (sizeListener != null) {
            sizeListener.onClipSizeChanged(new int[]{
                    clipWidth, clipHeight
            });
        }
    }

    /**
     * 设置裁切矩形大小
     *
     * @param zoomValue 相对视图宽度的比例，大于0时生效
     */
    public void setZoomValue(double zoomValue) {
        // Zero or negative values are ignored.
        if (zoomValue > 0) {
            pendingAction = () -> applyZoom(zoomValue);
        }
    }

    /**
     * 获得剪切区域的rect
     *
     * @return 剪切区域的矩形，未设置大小时为空矩形
     */
    public RectF getClipRect() {
        // Uses the same centering math as onDraw; returns an empty RectF while no size has been
        // set.
        RectF cropRect = new RectF();
        if (clipWidth == 0 || clipHeight == 0) {
            return cropRect;
        }
        int left = (this.getWidth() - clipWidth) / 2;
        int top = (this.getHeight() - clipHeight) / 2;
        int right = left + clipWidth;
        int bottom = top + clipHeight;
        cropRect.set(left, top, right, bottom);
        return cropRect;
    }

    public int[] getClipSize() {
        return new int[]{
                clipWidth, clipHeight
        };
    }

    interface ClipSizeListener {

        void onClipSizeChanged(int[] size);
    }

    public void setClipRectSizeAvailableListener(ClipSizeListener listener) {
        this.sizeListener = listener;
    }

}

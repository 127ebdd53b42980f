package com.oblatia.camera_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular view whose radius grows and shrinks with a two-finger pinch.
 */
public class ZoomView extends View {

    // initial distance between the two pointers
    float lastDistance;
    // current radius of the circle radar (view)
    private float circleRadius;
    // minimum size (radius) of the circle radar
    private float minSize;
    // maximum growth of the radius beyond the minimum size
    private float maxSize;
    // the zoom listener that is called when the radius is modified
    private OnZoomListener zoomListener;
    // width of the radar view
    private int width;
    // height of the radar view
    private int height;

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initSizes();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public ZoomView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initSizes();
    }

    /**
     * Converts dp to pixels (dense-independent pixels)
     *
     * @param dp the value in dp
     * @return a integer value representing the transformed dp to pixels
     */
    private int dpToPx(float dp) {
        Resources r = getResources();
        // The cast truncates, so 30dp at density 2.75 is 82.5 px and becomes 82.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics());
        return px;
    }

    /**
     * Measures and return the exact height or width of the view
     *
     * @param measureSpec a <WidthMeasureSpec> or <HeightMeasureSpec> taken from onMeasure
     * @param isWidth     a boolean flag to indicate width or height when calculating the measures
     * @return a integer the measured width or height of the custom View
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        int padding = isWidth ? (getPaddingLeft() + getPaddingRight()) :
                (getPaddingTop() + getPaddingBottom());

        // Outside EXACTLY the size is the circle diameter. The cast truncates the radius before
        // doubling, so a radius of 82.5 px gives 164.
        if (mode == MeasureSpec.EXACTLY) {
            //we were told how big to be
            result = size;
        } else {
            //measure the size
            result = (int) circleRadius * 2;
        }

        //add the padding
        result += padding;
        return result;
    }

    /**
     * Initializes (or resets) the MIN and MAX sizes of the (custom) radar View
     */
    private void initSizes() {
        //initialize circle sizes to defaults
        minSize = dpToPx(30);
        circleRadius = minSize;
        // The upper radius is minSize + maxSize, and maxSize already includes minSize, so the
        // default ceiling is 30 + 50 = 80dp.
        maxSize = minSize + dpToPx(20);
    }

    /**
     * Calculates the distance between two pointers (fingers on the screen)
     *
     * @param event the motion {@link MotionEvent} obtained from a touch event
     * @return a floating value holding the distance value between two pointers
     */
    private float getPointerDistance(MotionEvent event) {
        // Only pointers 0 and 1 count. Callers must make sure the event has at least two pointers.
        float xDistance = event.getX(0) - event.getX(1);
        float yDistance = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(xDistance * xDistance + yDistance * yDistance);
    }

    private void handlePinch(MotionEvent event) {
        int numberOfPointers = event.getPointerCount();
        if (numberOfPointers < 2) return;

        float currentDistance = getPointerDistance(event);

        // The distance ratio is added to the radius, not multiplied. Fingers moving from 200 to
        // 210 px apart give 1.05, so the radius grows about one pixel per move event. Changes of
        // one pixel or less are ignored and leave lastDistance unchanged.
        if (currentDistance > lastDistance + 1) {
            float scale = currentDistance / lastDistance;
            scaleRadius(scale);
            lastDistance = currentDistance;
        }

        if (currentDistance < lastDistance - 1) {
            float scale = currentDistance / lastDistance;
            // When shrinking, the ratio is passed negated, so 200 to 190 px gives -0.95.
            scaleRadius(-(scale));
            lastDistance = currentDistance;
        }
    }

    /**
     * Forces the zoom (radius of the circle) to return to the minimum size
     */
    public void resetZoom() {
        // This neither redraws nor calls the listener, so the new radius appears on the next draw.
        circleRadius = minSize;
    }

    /**
     * Scales the radius of the circle (radar view)
     *
     * @param scale the scale value which the radius will be scaled
     */
    public void scaleRadius(float scale) {
        // Scaling is ignored while the radius is below minSize. That happens after setMinSize
        // raises the bound, until resetZoom is called.
        if (circleRadius >= minSize) {
            // apply the scale
            circleRadius += scale;

            // keep the new radius within the allowed range
            if (circleRadius <= minSize) {
                circleRadius = minSize;
            } else if (circleRadius >= minSize + maxSize) {
                circleRadius = minSize + maxSize;
            }

            // if there is a zoom listener, it gets called with the
            // updated zoom value, which is the current radius minus
            // the fixed min size
            if (zoomListener != null) {
                // The listener receives a value from 0 up to maxSize.
                zoomListener.onZoom(circleRadius - minSize);
            }

            // request to redraw the view
            invalidate();
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paintBlack = new Paint();
        paintBlack.setStyle(Paint.Style.STROKE);
        paintBlack.setAntiAlias(true);
        paintBlack.setStrokeWidth(4f);
        paintBlack.setColor(Color.WHITE);
        // The circle is centred on the size from the last onMeasure and drawn as a white ring with
        // a 4 px stroke.
        canvas.drawCircle(width / 2, height / 2, circleRadius, paintBlack);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = measureDimension(widthMeasureSpec, true);
        height = measureDimension(heightMeasureSpec, false);

        // set measured dimensions
        setMeasuredDimension(width, height);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // the action performed (only bits in MotionEvent.ACTION_MASK)
        int action_without_id = action & MotionEvent.ACTION_MASK;

        // check the event type
        switch (action_without_id) {
            // Masking the action means a second finger going down matches whatever its pointer
            // index is. This is the only place lastDistance is set.
            case MotionEvent.ACTION_POINTER_DOWN:
                // calculate the distance between the two fingers
                lastDistance = getPointerDistance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handlePinch(event);
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * @param max the maximum zoom value (radius added to the minimum size)
     */
    public void setMaxSize(float max) {
        // This value is taken in pixels, unlike setMinSize, which converts from dp.
        this.maxSize = max;
    }

    /**
     * @param min the minimum zoom value (radar radius)
     */
    public void setMinSize(float min) {
        // The current radius is not changed here.
        this.minSize = dpToPx(min);
    }

    /**
     * Sets the zoom listener to this view.
     *
     * @param listener the zoom listener to be set
     */
    public void setOnZoomListenter(OnZoomListener listener) {
        this.zoomListener = listener;
    }

    public interface OnZoomListener {
        void onZoom(float zoom);
    }
}

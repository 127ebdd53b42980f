/*
 * Wraps its first child and shows it turned counterclockwise by 0, 90, 180 or 270 degrees while
 * keeping it inside this view's bounds. setDisplayRotation stores the angle and requests layout.
 * onMeasure measures the child with width and height swapped for 90 and 270 and reports the
 * swapped size as its own, and onLayout gives the child that swapped size. While isLowerHoneycomb
 * is false, the child is turned with setRotation about a top-left pivot and moved back into view
 * with a translation. When it is true, dispatchDraw instead rotates the canvas, touch coordinates
 * are remapped by hand, and invalidation widens to the whole view.
 */
package com.oblatia.camera_lib.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.oblatia.camera_lib.DebugLog;
import com.oblatia.camera_lib.Rotatable;

@TargetApi(11)
public class RotateLayout extends ViewGroup implements Rotatable {
    /**
     * Selects canvas rotation with manual touch remapping (true) or view-property rotation
     * (false); it starts false and nothing in this class assigns it.
     */
    private static boolean isLowerHoneycomb = false;
    /**
     * Degrees as stored by setDisplayRotation; only 0, 90, 180 and 270 have cases in measuring,
     * layout and drawing.
     */
    private int rotation;
    /**
     * The single child that is rotated, taken from index 0 after inflation, so the layout must
     * declare at least one child.
     */
    protected View rotatedChild;

    public RotateLayout(Context context) {
        super(context);
        setBackgroundResource(android.R.color.transparent);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(android.R.color.transparent);
    }

    public RotateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Shifts a pointer orientation in radians by the view rotation and wraps the result into
     * [-π/2, π/2]. At 90, 0.2 becomes about -1.37; -1.5 becomes about -3.07 and then, after adding
     * π, about 0.07.
     */
    private float normalizeAngle(float rad) {
        switch (rotation) {
            case 90:
                rad -= (float) (Math.PI/2);
                break;
            case 180:

                rad = -rad;
                break;
            case 270:
                rad += (float) (Math.PI/2);
                break;
        }

        // Normalize the result to -PI/2~PI/2
        if (rad < -Math.PI/2) {
            rad += Math.PI;
        } else if (rad > Math.PI/2) {
            rad -= Math.PI;
        }

        return rad;
    }

    @SuppressLint("Recycle")
    @TargetApi(9)
    private MotionEvent rotatePointerEvent(MotionEvent event, int pointerCount, float maxX, float maxY) {
        int pointerIds[] = new int[pointerCount];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointerCount];
        for (int i = 0; i < pointerCount; ++i) {
            pointerIds[i] = event.getPointerId(i);
            MotionEvent.PointerCoords rotated = new MotionEvent.PointerCoords();
            float oldX = event.getX(i);
            float oldY = event.getY(i);

            switch (rotation) {
                default:
                    rotated.x = oldX;
                    rotated.y = oldY;
                    rotated.orientation = event.getOrientation(i);
                    break;
                case 90:
                    rotated.x = maxY - oldY;
                    rotated.y = oldX;
                    rotated.orientation = normalizeAngle(
                            event.getOrientation(i));
                    break;
                case 180:
                    rotated.x = maxX - oldX;
                    rotated.y = maxY - oldY;
                    rotated.orientation = -event.getOrientation(i);
                    break;
                case 270:
                    rotated.x = oldY;
                    rotated.y = maxX - oldX;
                    rotated.orientation = normalizeAngle(
                            event.getOrientation(i));
                    break;
            }
            rotated.pressure = event.getPressure(i);
            rotated.size = event.getSize(i);
            rotated.toolMajor = event.getToolMajor(i);
            rotated.toolMinor = event.getToolMinor(i);
            rotated.touchMajor = event.getTouchMajor(i);
            rotated.touchMinor = event.getTouchMinor(i);
            coords[i] = rotated;
        }
        return MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                event.getAction(), pointerCount, pointerIds, coords,
                event.getMetaState(), event.getXPrecision(),
                event.getYPrecision(), event.getDeviceId(),
                event.getEdgeFlags(), event.getSource(), event.getFlags());
    }

    @Override
    public void setDisplayRotation(int displayRotation, boolean originRotation) {
        // Example: 450 becomes 90; an unchanged value returns early without a relayout.
        displayRotation %= 360;
        if (rotation == displayRotation) {
            return;
        }
        rotation = displayRotation;
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The legacy path rotates the canvas by the negative angle around a per-case pivot before
        // the children draw; the other path relies on the child's own rotation property.
        if (isLowerHoneycomb) {
            switch (rotation) {
                case 0:
                    canvas.rotate(-rotation, rotatedChild.getWidth() / 2f, rotatedChild.getHeight() / 2f);
                    break;
                case 90:
                    canvas.rotate(-rotation, rotatedChild.getWidth() / 2f, rotatedChild.getWidth() / 2f);
                    break;
                case 180:
                    canvas.rotate(-rotation, rotatedChild.getWidth() / 2f, rotatedChild.getHeight() / 2f);
                    break;
                case 270:
                    canvas.rotate(-rotation, rotatedChild.getHeight() / 2f, rotatedChild.getHeight() / 2f);
                    break;
            }
            canvas.save();
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Without rotation, or on the property path, the framework dispatches, mapping touches
        // through the child's rotation and translation.
        if (rotation == 0) {
            return super.dispatchTouchEvent(event);
        }
        if (isLowerHoneycomb) {
            DebugLog.log("LOWER_HONEYCOMB=" + isLowerHoneycomb);
            float maxX = getWidth();
            float maxY = getHeight();
            int pointerCount = event.getPointerCount();
            // A single pointer is remapped in place with setLocation, using the same mapping as
            // rotatePointerEvent; two or more pointers get a new event built from each pointer's
            // data.
            if (pointerCount == 1) {
                float oldX = event.getX();
                float oldY = event.getY();
                switch (rotation) {
                    case 90:
                        event.setLocation(maxY - oldY, oldX);
                        break;
                    case 180:
                        event.setLocation(maxX - oldX, maxY - oldY);
                        break;
                    case 270:
                        event.setLocation(oldY, maxX - oldX);
                        break;
                    default:
                        event.setLocation(oldX, oldY);
                        break;
                }
                return rotatedChild.dispatchTouchEvent(event);
            } else if(pointerCount>=2){
                DebugLog.log("doubleTouch");
                MotionEvent rotateEvent = rotatePointerEvent(event, pointerCount, maxX, maxY);
                return rotatedChild.dispatchTouchEvent(rotateEvent);
            } else {
                return rotatedChild.dispatchTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        if (isLowerHoneycomb) {
            // With a rotated canvas, the child's dirty rectangle no longer matches where it is
            // drawn, so the whole view is redrawn.
            dirty.set(0, 0, getWidth(), getHeight());
        }
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rotatedChild = getChildAt(0);
        if (!isLowerHoneycomb) {
            // A top-left pivot makes setRotation turn the child about its origin, which the
            // translations in onMeasure depend on.
            rotatedChild.setPivotX(0);
            rotatedChild.setPivotY(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // For 90 and 270 the child gets the swapped size so that it fills this view once turned;
        // if its layout throws, the exception is caught and this pass ends.
        switch (rotation) {
            case 0:
                rotatedChild.layout(0, 0, width, height);
                break;
            case 90:
            case 270:
                try {
                    rotatedChild.layout(0, 0, height, width);
                } catch (Exception e){
                    return;
                }
                break;
            case 180:
                rotatedChild.layout(0, 0, width, height);
                break;
        }

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = 0, height = 0;
        // The child is measured against the given specs, swapped for 90 and 270, and this view
        // takes the child's measured size with the matching swap rather than the spec's size.
        switch (rotation) {
            case 0:
                measureChild(rotatedChild, widthSpec, heightSpec);
                width = rotatedChild.getMeasuredWidth();
                height = rotatedChild.getMeasuredHeight();
                break;
            case 90:
            case 270:
                measureChild(rotatedChild, heightSpec, widthSpec);
                width = rotatedChild.getMeasuredHeight();
                height = rotatedChild.getMeasuredWidth();
                break;
            case 180:
                measureChild(rotatedChild, widthSpec, heightSpec);
                width = rotatedChild.getMeasuredWidth();
                height = rotatedChild.getMeasuredHeight();
                break;
        }
        setMeasuredDimension(width, height);
        if (!isLowerHoneycomb) {
            // Translation brings the turned child back into view. At 90, turning by -90 about the
            // origin moves a child of width H and height W into x 0..W and y -H..0, so it shifts
            // down by H; 180 shifts by both sizes, and 270 shifts right by W. For example, a
            // 1080×1920 view at 90 lays out a 1920×1080 child and shifts it down 1920.
            switch (rotation) {
                case 0:
                    rotatedChild.setTranslationX(0);
                    rotatedChild.setTranslationY(0);
                    break;
                case 90:
                    rotatedChild.setTranslationX(0);
                    rotatedChild.setTranslationY(height);
                    break;
                case 180:
                    rotatedChild.setTranslationX(width);
                    rotatedChild.setTranslationY(height);
                    break;
                case 270:
                    rotatedChild.setTranslationX(width);
                    rotatedChild.setTranslationY(0);
                    break;
            }
            rotatedChild.setRotation(-rotation);
        } else {
            // The legacy path requests a redraw so that dispatchDraw applies the new canvas
            // rotation.
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugLog.log("onTouchEvent");
        return super.onTouchEvent(event);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

}

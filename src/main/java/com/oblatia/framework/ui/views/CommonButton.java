/*
 * A button that shrinks slightly while pressed and grows back on release, drawing its own
 * background under a scale matrix. A touch sets touchState, and each onDraw calls
 * dispatchTouchState, which moves the scale one level per frame. Each level down multiplies the
 * scale by the fourth root of pressScaleRate, so four levels reach exactly that rate. Every step
 * invalidates, so the animation keeps itself going until it reaches a limit, and pressUp at level
 * 0 sets NOT_TOUCH. The background comes only from setBackgroundDrawable and is used without null
 * checks, so it needs a drawable before the view is attached or drawn.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 可Scale的AppCompatButton
 */
public class CommonButton extends AppCompatButton {
    private enum TouchState {
        NOT_TOUCH,
        TOUCH_DOWN,
        TOUCH_UP,
    }

    /**
     * With the default rate 0.95, each level scales by about 0.9873, and four levels give 0.95.
     */
    private static final int MAX_PRESS_STEPS = 4;
    /**
     * Keeps the scaled background and text smooth by forcing antialiasing and bitmap filtering on
     * the canvas.
     */
    private final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);


    private Drawable backgroundDrawable;

    private float pressScaleRate = 0.95f;
    // 当前缩小比例
    private float currentScale = 1.0f;
    // 缩小程度（取值0~4），每一级按 pressScaleRate 的四次方根缩放
    private int pressLevel = 0;

    private Matrix touchMatrix;

    private TouchState touchState = TouchState.NOT_TOUCH;

    public CommonButton(Context context) {
        super(context);
        init();
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void dispatchTouchState() {
        switch (touchState) {
            case NOT_TOUCH:
                break;
            case TOUCH_DOWN:
                pressDown();
                break;
            case TOUCH_UP:
                pressUp();
                break;
        }
    }

    private void init() {
        // Makes sure onDraw runs, which the scale animation depends on.
        this.setWillNotDraw(false);
        touchMatrix = new Matrix();
    }

    private void applyScale() {
        touchMatrix.reset();
        // Scales about the view's center so the button shrinks in place.
        touchMatrix.postScale(currentScale, currentScale, getWidth() / 2, getHeight() / 2);
        this.invalidate();
    }

    private void pressDown() {
        // At level 4, no step and no invalidate happen, so redraws stop while the finger stays
        // down.
        if (pressLevel < MAX_PRESS_STEPS) {
            pressLevel++;
            currentScale = (float) (currentScale * Math.sqrt(Math.sqrt(pressScaleRate)));
            applyScale();
        }
    }

    private void pressUp() {
        if (pressLevel > 0) {
            pressLevel--;
            // Multiplies by the fourth root of 1/rate, undoing one down step.
            currentScale = (float) (currentScale * Math.sqrt(Math.sqrt(1 / pressScaleRate)));
            applyScale();
        } else {
            // Once fully restored, later draws stop stepping.
            touchState = TouchState.NOT_TOUCH;
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        backgroundDrawable.setState(getDrawableState());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Lets the drawable's own invalidations redraw this view; the callback is cleared on
        // detach so the detached view no longer receives them.
        backgroundDrawable.setCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        backgroundDrawable.setCallback(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Applied before both background and text so the whole button scales together.
        canvas.concat(touchMatrix);
        // Draw Background
        backgroundDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
        backgroundDrawable.draw(canvas);
        // Draw super
        super.onDraw(canvas);

        // Runs after drawing; a step that changes the scale invalidates, so the next frame steps
        // again.
        dispatchTouchState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent eve) {
        // Disabled buttons keep their scale.
        if (!isEnabled()) {
            // Disabled buttons don't do animation
            return super.onTouchEvent(eve);
        }

        // Only DOWN, UP and CANCEL change state; other actions, such as MOVE, leave the scale
        // where it is.
        switch (eve.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchState = TouchState.TOUCH_DOWN;
                dispatchTouchState();
                // 此处的作用是禁止在Button用按住事件向Parent滑动
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TouchState.TOUCH_UP;
                dispatchTouchState();
                // 此处的作用是使Parent可以重新获得事件的控制权
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(eve);
    }

    /**
     * Scale reached at full press, e.g. 0.9 shrinks the button to 90%; it is read at each step.
     */
    public void setScaleRate(float rate) {
        this.pressScaleRate = rate;
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        // Keeps the drawable for onDraw without passing it to the superclass, so it is painted
        // only under the scale matrix.
        if (d == backgroundDrawable) {
            return;
        }
        this.backgroundDrawable = d;
    }
}

package com.quavolix.calendar.reduce.widget.ruler;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holder of a horizontal {@link ScrollRuler}: it keeps the ruler's settings (range, factor, tick
 * sizes and colours) and builds the inner ruler again on {@link #refresh()}, because the inner
 * ruler reads its range once when it is made.
 */
public class QuavolixRuler extends FrameLayout {

    private int minScale = 0;
    private int maxScale = 100;
    private float currentScale = 0;
    private float factor = 1f;
    private int count = 10;
    private int interval;
    private int bigScaleLength;
    private int smallScaleLength;
    private float bigScaleWidth;
    private float smallScaleWidth;
    private int scaleColor = Color.parseColor("#CCCCCC");
    private int textColor = Color.parseColor("#999999");
    private float textSize;

    private BaseRuler innerRuler;
    private RulerCallback callback;
    private boolean scaleSet;

    public QuavolixRuler(Context context) {
        this(context, null);
    }

    public QuavolixRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        interval = dp(10);
        bigScaleLength = dp(30);
        smallScaleLength = dp(15);
        bigScaleWidth = dp(2);
        smallScaleWidth = dp(1);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        refresh();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Makes the inner ruler again from the current settings and scrolls it to the current scale.
     */
    public void refresh() {
        if (innerRuler != null) {
            // Keeps where the user scrolled to, unless a new scale was set since.
            if (!scaleSet) {
                currentScale = innerRuler.getCurrentScale();
            }
            removeView(innerRuler);
            innerRuler = null;
        }
        scaleSet = false;
        BaseRuler ruler = new ScrollRuler(getContext(), this);
        innerRuler = ruler;
        innerRuler.setTag(BaseRuler.RULER_TAG);
        innerRuler.setRulerCallback(callback);
        addView(innerRuler, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCallback(RulerCallback callback) {
        this.callback = callback;
        if (innerRuler != null) {
            innerRuler.setRulerCallback(callback);
        }
    }

    public float getCurrentScale() {
        return innerRuler != null ? innerRuler.getCurrentScale() : currentScale;
    }

    /**
     * Takes effect at once on the inner ruler; a following {@link #refresh()} keeps it.
     */
    public void setCurrentScale(float currentScale) {
        this.currentScale = currentScale;
        this.scaleSet = true;
        if (innerRuler != null) {
            innerRuler.setCurrentScale(currentScale);
        }
    }

    public int getMinScale() {
        return minScale;
    }

    public void setMinScale(int minScale) {
        this.minScale = minScale;
    }

    public int getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * Value of one scale step: the value shown is scale × factor.
     */
    public float getFactor() {
        return factor;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    /**
     * Scale steps between two big ticks.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Pixels between two scale steps.
     */
    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getBigScaleLength() {
        return bigScaleLength;
    }

    public int getSmallScaleLength() {
        return smallScaleLength;
    }

    public float getBigScaleWidth() {
        return bigScaleWidth;
    }

    public float getSmallScaleWidth() {
        return smallScaleWidth;
    }

    public int getScaleColor() {
        return scaleColor;
    }

    public void setScaleColor(int scaleColor) {
        this.scaleColor = scaleColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}

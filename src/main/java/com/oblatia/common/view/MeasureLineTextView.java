/*
 * A TextView that keeps its last measure specs so it can re-measure itself on demand and report
 * each line's start and end character offsets. onMeasure records the height spec and caps the
 * height at maxHeight; layout records an exact width spec whenever the width changes. On the first
 * non-zero width it hands the line positions to the callback, and on later width changes it only
 * signals the change, leaving the callback to re-measure through measureLines.
 */
package com.oblatia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MeasureLineTextView extends TextView {
    /**
     * Reused buffer of [start, end) offsets per layout line; getLineTextPositions clears and
     * refills this same list, so a list returned earlier changes with each call.
     */
    private final List<Pair<Integer, Integer>> linePositions = new ArrayList<>();
    /**
     * Exact spec of the last laid-out width; null until the first layout with a non-zero width.
     */
    private Integer measureWidthSpec;
    private Integer measureHeightSpec;
    private MeasureCallback measureCallback;
    /**
     * Zero means no non-zero width has been laid out yet.
     */
    private int laidOutWidth = 0;
    private int maxHeight;

    public interface MeasureCallback {
        void onLinesMeasured(List<Pair<Integer, Integer>> linePositions);

        void onWidthChanged();
    }

    public boolean hasLaidOutWidth() {
        return laidOutWidth > 0;
    }

    /**
     * Returns an empty list until both specs are known, i.e. until the view has been measured and
     * laid out once.
     */
    public List<Pair<Integer, Integer>> measureLines() {
        if (measureWidthSpec != null && measureHeightSpec != null) {
            SignTextView.log("measureLine");
            measure(measureWidthSpec, measureHeightSpec);
            return getLineTextPositions();
        }
        return new LinkedList<>();
    }

    @NotNull
    public List<Pair<Integer, Integer>> getLineTextPositions() {
        linePositions.clear();
        // getLayout() is only non-null once the view has been measured.
        for (int i = 0; i < getLayout().getLineCount(); i++) {
            linePositions.add(new Pair<>(getLayout().getLineStart(i), getLayout().getLineEnd(i)));
        }
        return linePositions;
    }

    public MeasureLineTextView(Context context) {
        super(context);
    }

    public MeasureLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        SignTextView.log("onLayout: width=" + getWidth() + ", height=" + getHeight());
        if (getWidth() > 0 && getWidth() != laidOutWidth) {
            // Read before laidOutWidth is overwritten so the first real width can be told apart
            // from a later change.
            boolean hasLaidOutWidth = hasLaidOutWidth();
            laidOutWidth = getWidth();
            measureWidthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
            if (measureCallback != null) {
                if (!hasLaidOutWidth) {
                    measureCallback.onLinesMeasured(getLineTextPositions());
                } else {
                    measureCallback.onWidthChanged();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureHeightSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cap is applied by measuring a second time with an exact spec: a maxHeight of 120 and
        // a natural height of 200 gives exactly 120, while a natural height of 80 stays 80.
        if (maxHeight > 0) {
            if (getMeasuredHeight() > maxHeight) {
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY));
            }
        }
        SignTextView.log("onMeasure: measureWidth=" + getMeasuredWidth() + ", measureHeight=" + getMeasuredHeight() + ", maxHeight=" + maxHeight);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        // Does not call super, so the cap only takes effect through onMeasure on the next measure
        // pass.
        this.maxHeight = maxHeight;
    }

    public void setMeasureCallback(MeasureCallback measureCallback) {
        this.measureCallback = measureCallback;
    }
}

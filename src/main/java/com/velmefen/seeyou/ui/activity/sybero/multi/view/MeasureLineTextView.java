/*
 * A TextView that reports where its text wraps, as start and end character offsets for each line.
 * The first layout with a nonzero width sends those pairs once to the callback.
 * measureLineTextPositions can later measure again with the first specs received and read the
 * pairs anew. Every call returns the same list instance, refilled each time.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 类描述：测量多行文本绘制坐标
 */
public class MeasureLineTextView extends TextView {
    /**
     * Keeps the specs from the first onMeasure call only; later measures do not replace them.
     */
    private Integer measuredWidthSpec;
    private Integer measuredHeightSpec;
    private List<Pair<Integer, Integer>> linePositions = new ArrayList<>();
    private boolean measuredOnce = false; // 是否已完成首次布局
    private LineMeasureCallback measureCallback;

    public interface LineMeasureCallback {
        void onLinesMeasured(List<Pair<Integer, Integer>> positions);
    }

    public void setMeasureCallback(LineMeasureCallback callback) {
        this.measureCallback = callback;
    }

    public MeasureLineTextView(Context context) {
        super(context);
    }

    public MeasureLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isMeasuredOnce() {
        return measuredOnce;
    }

    public List<Pair<Integer, Integer>> measureLineTextPositions() {
        // Needs an earlier onMeasure: before that, the specs are null and unboxing them throws
        // NullPointerException.
        measure(measuredWidthSpec, measuredHeightSpec);
        return getLineTextPositions();
    }

    public @NotNull List<Pair<Integer, Integer>> getLineTextPositions() {
        // The list is shared, so a caller holding an earlier result sees it replaced. getLayout()
        // is null before the text is laid out. Example: "ab cd" wrapped after the space gives
        // (0,3) and (3,5), since each end offset is exclusive.
        linePositions.clear();
        for (int i = 0; i < getLayout().getLineCount(); i++) {
            int start = getLayout().getLineStart(i);
            int end = getLayout().getLineEnd(i);
            linePositions.add(new Pair<>(start, end));
        }
        return linePositions;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 仅在首次布局完成时触发
        if (getWidth() > 0 && !measuredOnce) {
            // The flag is set whether or not a callback exists, so a callback set after the first
            // layout is never called from here.
            measuredOnce = true;
            if (measureCallback != null) {
                measureCallback.onLinesMeasured(getLineTextPositions());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measuredWidthSpec == null) {
            measuredWidthSpec = widthMeasureSpec;
            measuredHeightSpec = heightMeasureSpec;
        }
    }
}

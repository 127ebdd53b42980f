package com.oblatia.tools.dratevioWeight;

import android.content.Context;
import android.graphics.Canvas;

import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.ChartRenderer2;
import com.quavolix.chartview.view.ChartView;

import org.aspectj.lang.JoinPoint;

import java.text.DecimalFormat;

import provider.LineChartDataProvider;

/**
 * Renderer of the pregnancy weight chart: the weight line with one highlighted point (the first
 * day of the pregnancy) drawn enlarged, unlabelled points labelled with two decimals, and an upper
 * limit for the top of the y scale.
 */
public class HomeScrollHelper extends ChartRenderer2 {
    private static final String LABEL_PATTERN = "0.00";

    private int highlightIndex = -1;
    private float scaleLimit = Float.MAX_VALUE;

    public HomeScrollHelper(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }

    /** The DecimalFormat of the value labels, made from the given pattern. */
    static DecimalFormat handleJoinPoint(HomeScrollHelper renderer, String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    /** The point at this x index is drawn as if selected; -1 highlights none. */
    public void highlightPoint(int pointIndex) {
        highlightIndex = pointIndex;
    }

    /** The maximum viewport's top is kept at or below this value. */
    public void setScaleLimit(float scaleLimit) {
        this.scaleLimit = scaleLimit;
        onChartViewportChanged();
    }

    @Override
    public void onChartViewportChanged() {
        super.onChartViewportChanged();
        Viewport max = computator.getMaximumViewport();
        if (max != null && max.top > scaleLimit) {
            computator.setMaxViewport(max.left, scaleLimit, max.right, max.bottom);
        }
    }

    @Override
    public void drawPoint(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float radius, boolean isSelected) {
        boolean highlighted = highlightIndex >= 0 && (int) pointValue.getX() == highlightIndex;
        super.drawPoint(canvas, line, pointValue, rawX, rawY, radius, isSelected || highlighted);
    }

    @Override
    protected void drawLabel(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float offset) {
        char[] chars = pointValue.getLabelAsChars();
        if (chars == null || chars.length == 0) {
            pointValue.setLabel(handleJoinPoint(this, LABEL_PATTERN, null).format(pointValue.getY()));
        }
        super.drawLabel(canvas, line, pointValue, rawX, rawY, offset);
    }
}

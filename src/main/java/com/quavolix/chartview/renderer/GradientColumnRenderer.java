/*
 * Renders columns that each carry two vertical gradients, plus optional dashed horizontal
 * reference lines, on top of the parent column renderer. draw paints the reference lines first and
 * then hands off to the parent, so columns cover any line they cross. For each column, the
 * overridden updateGradientRect sizes a second rectangle from the value's origin value.
 * drawColumnBackground then fills the column rectangle with a start-to-end gradient and that
 * second rectangle with the reversed gradient. Every column value passed to these two methods must
 * be a GradientColumnValue, because both cast to it.
 */
package com.quavolix.chartview.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import java.util.List;

import provider.ColumnChartDataProvider;

public class GradientColumnRenderer extends ColumnRenderer {

    /**
     * Reused for every column; updateGradientRect sets all four edges each time, so no bounds
     * carry over from the previous column.
     */
    private RectF gradientRect = new RectF();
    /**
     * A shader is set on this paint per column and cleared after drawing, so the paint holds no
     * gradient between columns.
     */
    private Paint gradientPaint = new Paint();
    /**
     * Null until setReferenceLines is called, in which case drawReferenceLines draws nothing.
     */
    private List<ReferenceLine> referenceLines;

    public GradientColumnRenderer(Context context, ChartView chart, ColumnChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }

    /**
     * Column value carrying the two gradient end colors and an origin value that sets the far edge
     * of the second gradient rectangle. Both colors start at the same default, so a column with
     * neither set gets a flat fill.
     */
    public static class GradientColumnValue extends ColumnValue {
        private int startColor = ChartUtils.DEFAULT_COLOR;
        private int endColor = ChartUtils.DEFAULT_COLOR;
        /**
         * Chart-space value, mapped to pixels in updateGradientRect; it is 0 unless set.
         */
        private float originValue;

        public GradientColumnValue() {
            super();
        }

        public int getStartColor() {
            return startColor;
        }

        public int getEndColor() {
            return endColor;
        }

        public float getOriginValue() {
            return originValue;
        }


        public GradientColumnValue setStartColor(int startColor) {
            this.startColor = startColor;
            return this;
        }

        public GradientColumnValue setEndColor(int endColor) {
            this.endColor = endColor;
            return this;
        }

        public GradientColumnValue setOriginValue(float originValue) {
            this.originValue = originValue;
            return this;
        }

        public GradientColumnValue(float value) {
            super(value);
        }

        public GradientColumnValue(float value, int color) {
            super(value, color);
        }


        public GradientColumnValue(ColumnValue value) {
            super(value);
        }

    }

    /**
     * Horizontal marker at a chart value, drawn dashed across the content area; setters return
     * this so calls can be chained.
     */
    public static class ReferenceLine {
        private float value;
        private int color = ChartUtils.DEFAULT_COLOR;

        public ReferenceLine() {
        }

        public int getColor() {
            return color;
        }

        public float getValue() {
            return value;
        }


        public ReferenceLine setColor(int color) {
            this.color = color;
            return this;
        }


        public ReferenceLine setValue(float value) {
            this.value = value;
            return this;
        }

        public ReferenceLine(float value) {
            this.value = value;
        }
    }


    /**
     * Each line maps its value through the computator to a pixel y and is stroked from x 0 to the
     * content rect's right edge, with 3dp dashes, 3dp gaps and a 1dp width. A new Path and Paint
     * are built per line, so lines share no style state.
     */
    private void drawReferenceLines(Canvas canvas) {
        if (referenceLines == null) return;

        for (ReferenceLine referenceLine : referenceLines) {
            float value = referenceLine.getValue();
            float baseline = computator.computeRawY(value);
            int rightEdge = computator.getContentRect().right;

            Path path = new Path();
            path.moveTo(0, baseline);
            path.lineTo(rightEdge, baseline);
            Paint paint = new Paint();

            paint.setPathEffect(new DashPathEffect(new float[]{ChartUtils.dpToPx(density, 3),
                    ChartUtils.dpToPx(density, 3)}, 0));
            paint.setColor(referenceLine.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ChartUtils.dpToPx(density, 1));
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void drawColumnLabel(Canvas canvas, ChartSeries series, ColumnValue columnValue, boolean selected, float labelOffset) {
        // format fills the tail of labelChars and returns the character count; a count of zero
        // means there is nothing to draw.
        int length = series.getRenderer().format(labelChars, columnValue);
        if (length == 0) return;
        // Start index of the formatted text inside the buffer; for example, a 64-char buffer
        // holding a 5-char label gives 59.
        int labelOffset2 = labelChars.length - length;
        float labelWidth = mainTextPaint.measureText(labelChars, labelOffset2, length);
        int labelHeight = Math.abs(textMetrics.ascent);

        float rectLeft = columnRect.centerX() - labelWidth / 2 - textPadding;
        float rectRight = columnRect.centerX() + labelWidth / 2 + textPadding;

        // Only columns at or above baseValue get a label, placed labelOffset plus 4dp below the
        // column top inside a box padded by textPadding on each side.
        if (columnValue.getValue() >= baseValue) {
            float rectTop = columnRect.top + labelOffset
                    + ChartUtils.dpToPx(density, 4);
            labelRect.set(rectLeft, rectTop, rectRight, rectTop + labelHeight);
            drawLabelText(canvas, labelChars, labelOffset2, length, columnValue.getColor());
        }
    }

    @Override
    protected void drawColumnBackground(Canvas canvas, ChartSeries series, ColumnValue columnValue, boolean selected) {
        GradientColumnValue gradientColumnValue = (GradientColumnValue) columnValue;
        // Runs from startColor at the column's top edge to endColor at its bottom edge; CLAMP
        // keeps the end colors beyond the rect.
        columnPaint.setShader(new LinearGradient(0, columnRect.top, 0, columnRect.bottom,
                gradientColumnValue.getStartColor(), gradientColumnValue.getEndColor(), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(columnRect, ChartUtils.dpToPx(density, 4), ChartUtils.dpToPx(density, 4), columnPaint);
        // Cleared so later uses of columnPaint don't inherit this column's gradient.
        columnPaint.setShader(null);

        // The second rectangle uses the reversed order, with endColor at its top.
        gradientPaint.setShader(new LinearGradient(0, gradientRect.top, 0, gradientRect.bottom,
                gradientColumnValue.getEndColor(), gradientColumnValue.getStartColor(), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(gradientRect, ChartUtils.dpToPx(density, 4), ChartUtils.dpToPx(density, 4), gradientPaint);
        gradientPaint.setShader(null);

        // 对于堆积柱状图，显示标签
        if (series.isStacked()) {
            // labelGap is passed as the downward offset from the column top.
            drawColumnLabel(canvas, series, columnValue, selected, labelGap);
        }
    }

    @Override
    protected void drawEmptyColumn(Canvas canvas, ChartSeries series, ColumnValue columnValue, int i, boolean selected) {

    }


    public List<ReferenceLine> getReferenceLines() {
        return referenceLines;
    }

    public void setReferenceLines(List<ReferenceLine> referenceLines) {
        this.referenceLines = referenceLines;
    }

    /**
     * Reference lines go down before the parent draws, so columns paint over them.
     */
    @Override
    public void draw(Canvas canvas) {
        drawReferenceLines(canvas);
        super.draw(canvas);
    }

    @Override
    protected void updateGradientRect(ColumnValue columnValue, float rawX, float posPoint, float
            rawY, float posPoint1) {
        super.updateGradientRect(columnValue, rawX, posPoint, rawY, posPoint1);

        GradientColumnValue gradientColumnValue = (GradientColumnValue) columnValue;
        // The horizontal extent is copied from columnRect after the parent's version has run.
        gradientRect.left = columnRect.left;
        gradientRect.right = columnRect.right;

        float rawHighDarkValue = computator.computeRawY(gradientColumnValue.getOriginValue());
        // For an origin at or above baseValue the rect spans from the origin's pixel y down to
        // rawY less gradientInset; otherwise it spans from rawY plus gradientInset down to the
        // origin's pixel y. For example, an origin mapped to 80px with rawY 300 and inset 4 gives
        // top 80 and bottom 296.
        if (gradientColumnValue.getOriginValue() >= baseValue) {
            gradientRect.top = rawHighDarkValue;
            gradientRect.bottom = rawY - gradientInset;
        } else {
            gradientRect.bottom = rawHighDarkValue;
            gradientRect.top = rawY + gradientInset;
        }
    }
}

/*
 * Renders line chart data taken from the provider. A data change resets the label text size and,
 * while viewport calculation is on, recomputes the maximum viewport from every point and makes it
 * the current one. draw strokes each line of at least two points through the shared path, filling
 * the area under it when asked, while drawUnclipped adds the point circles and labels. Both read
 * selectedValue, which checkTouch sets to the line and point index of the touched point.
 */
package com.quavolix.chartview.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import java.util.List;

import provider.LineChartDataProvider;

/**
 * A plain line renderer: each line as a polyline (or a smooth curve for a cubic line), its area
 * filled down to the data's base value when the line is filled, its points as circles and, for a
 * line with labels or a selected point, the point's label above it. A touch within the point
 * radius (plus a tolerance) selects the point.
 */
public class LineChartRenderer3 extends ChartRenderer {

    /**
     * Share of the horizontal step used for the curve's control points, doubled in drawLine. Each
     * control point sits 32% of the step from its end point, so a step from x 100 to 200 puts them
     * at 132 and 168.
     */
    private static final float SMOOTHNESS = 0.16f;
    private static final int TOUCH_TOLERANCE_DP = 4;

    protected final LineChartDataProvider dataProvider;
    protected Paint linePaint = new Paint();
    protected Paint pointPaint = new Paint();
    protected Path path = new Path();
    protected int touchTolerance;
    private final Viewport tempMaximumViewport = new Viewport();

    public LineChartRenderer3(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart);
        this.dataProvider = dataProvider;
        touchTolerance = ChartUtils.dp2px(density, TOUCH_TOLERANCE_DP);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onChartSizeChanged() {
    }

    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        LineChartData data = dataProvider.getLineChartData();
        if (data != null) {
            mainTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, data.getValueLabelTextSize()));
            mainTextPaint.getFontMetricsInt(textMetrics);
        }
        onChartViewportChanged();
    }

    @Override
    public void onChartViewportChanged() {
        if (isViewportCalculationEnabled) {
            calculateMaxViewport();
            computator.setMaxViewport(tempMaximumViewport);
            // The current viewport is reset to the maximum, so any zoom or scroll is dropped
            // whenever the viewport is recomputed.
            computator.setCurrentViewport(computator.getMaximumViewport());
        }
    }

    private void calculateMaxViewport() {
        // Seeded inverted, with left and bottom at the largest float and right and top at the
        // smallest, so the first point sets all four sides.
        tempMaximumViewport.set(Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE);
        LineChartData data = dataProvider.getLineChartData();
        for (Line line : data.getLines()) {
            for (PointValue point : line.getPoints()) {
                tempMaximumViewport.left = Math.min(tempMaximumViewport.left, point.getX());
                tempMaximumViewport.right = Math.max(tempMaximumViewport.right, point.getX());
                tempMaximumViewport.bottom = Math.min(tempMaximumViewport.bottom, point.getY());
                tempMaximumViewport.top = Math.max(tempMaximumViewport.top, point.getY());
            }
        }
        // Bounds that are still inverted mean there were no points, so a unit viewport from 0 to 1
        // on both axes is used instead.
        if (tempMaximumViewport.left > tempMaximumViewport.right) {
            tempMaximumViewport.set(0, 1, 1, 0);
        }
        // A single x or y value would give a zero span, so one unit is added. A lone point at (3,
        // 5) yields x 3 to 4 and y 5 to 6.
        if (tempMaximumViewport.left == tempMaximumViewport.right) {
            tempMaximumViewport.right = tempMaximumViewport.left + 1;
        }
        if (tempMaximumViewport.top == tempMaximumViewport.bottom) {
            tempMaximumViewport.top = tempMaximumViewport.bottom + 1;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (Line line : dataProvider.getLineChartData().getLines()) {
            // A path needs at least two points; a lone point still gets its circle in
            // drawUnclipped.
            if (line.hasLines() && line.getPoints().size() > 1) {
                drawLine(canvas, line);
            }
        }
    }

    private void drawLine(Canvas canvas, Line line) {
        List<PointValue> points = line.getPoints();
        path.reset();
        float prevX = 0;
        float prevY = 0;
        for (int i = 0; i < points.size(); i++) {
            float x = computator.computeRawX(points.get(i).getX());
            float y = computator.computeRawY(points.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (line.isCubic()) {
                // Both control points stay level with their end points, which gives the curve a
                // horizontal tangent at every point.
                float dx = (x - prevX) * SMOOTHNESS * 2;
                path.cubicTo(prevX + dx, prevY, x - dx, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        linePaint.setStrokeWidth(ChartUtils.dp2px(density, line.getStrokeWidth()));
        linePaint.setColor(line.getColor());
        linePaint.setPathEffect(line.getPathEffect());
        canvas.drawPath(path, linePaint);
        if (line.isFilled()) {
            // The fill base is the data's base value, raised to the current viewport's bottom when
            // it lies below it, so the fill stops at the visible bottom.
            float baseY = computator.computeRawY(Math.max(computator.getCurrentViewport().bottom,
                    dataProvider.getLineChartData().getBaseValue()));
            // The stroked path is reused: it is extended down to the base at the last x, run back
            // along the base to the first x, and closed.
            path.lineTo(computator.computeRawX(points.get(points.size() - 1).getX()), baseY);
            path.lineTo(computator.computeRawX(points.get(0).getX()), baseY);
            path.close();
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(line.getAreaColor());
            // setAlpha must follow setColor because setColor replaces the alpha. A value of 64 out
            // of 255 leaves the area about a quarter opaque.
            linePaint.setAlpha(64);
            canvas.drawPath(path, linePaint);
            // Style and alpha are restored because the same paint strokes the next line.
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setAlpha(255);
        }
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
        List<Line> lines = dataProvider.getLineChartData().getLines();
        for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
            Line line = lines.get(lineIndex);
            List<PointValue> points = line.getPoints();
            for (int pointIndex = 0; pointIndex < points.size(); pointIndex++) {
                PointValue point = points.get(pointIndex);
                float x = computator.computeRawX(point.getX());
                float y = computator.computeRawY(point.getY());
                boolean selected = isSelected(lineIndex, pointIndex);
                // A 4 dp radius at density 2 gives 8 px, which is drawn at 12 px when the point is
                // selected.
                int radius = ChartUtils.dp2px(density, line.getPointRadius());
                if (line.hasPoints()) {
                    pointPaint.setColor(selected ? line.getHighlightColor() : line.getPointColor());
                    canvas.drawCircle(x, y, selected ? radius * 1.5f : radius, pointPaint);
                }
                // A label is drawn even for lines whose points are hidden. It sits the point
                // radius plus labelGap above the point.
                if (line.hasLabels() || selected) {
                    drawPointLabel(canvas, line, point, x, y, radius + labelGap);
                }
            }
        }
    }

    private void drawPointLabel(Canvas canvas, Line line, PointValue point, float x, float y, float offset) {
        char[] chars = point.getLabelChars();
        // Nothing is drawn for a missing or empty label, or for one marked not visible.
        if (chars == null || chars.length == 0 || !point.isLabelVisible()) {
            return;
        }
        mainTextPaint.setColor(line.getLabelColor());
        float width = mainTextPaint.measureText(chars, 0, chars.length);
        // The text is centred on x, with its baseline offset above the point.
        canvas.drawText(chars, 0, chars.length, x - width / 2, y - offset, mainTextPaint);
    }

    private boolean isSelected(int lineIndex, int pointIndex) {
        return selectedValue.isSet() && selectedValue.getFirstIndex() == lineIndex
                && selectedValue.getSecondIndex() == pointIndex;
    }

    @Override
    public boolean checkTouch(float touchX, float touchY) {
        selectedValue.clear();
        List<Line> lines = dataProvider.getLineChartData().getLines();
        for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
            Line line = lines.get(lineIndex);
            if (!line.hasPoints()) {
                continue;
            }
            // The hit radius is the point radius in pixels plus touchTolerance, and squared
            // distances avoid a square root. With 8 + 8 = 16 px, a touch 10 px right and 12 px
            // down is accepted, since 100 + 144 = 244 ≤ 256.
            int radius = ChartUtils.dp2px(density, line.getPointRadius()) + touchTolerance;
            List<PointValue> points = line.getPoints();
            for (int pointIndex = 0; pointIndex < points.size(); pointIndex++) {
                float dx = computator.computeRawX(points.get(pointIndex).getX()) - touchX;
                float dy = computator.computeRawY(points.get(pointIndex).getY()) - touchY;
                if (dx * dx + dy * dy <= radius * radius) {
                    // There is no break, so later hits overwrite earlier ones. Overlapping points
                    // resolve to the highest line index, then the highest point index.
                    selectedValue.set(lineIndex, pointIndex, SelectedValue.SelectedValueType.LINE);
                }
            }
        }
        return hasSelection();
    }

    public LineChartDataProvider getDataProvider() {
        return dataProvider;
    }
}

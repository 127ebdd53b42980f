/*
 * Renders line-chart data taken from a data provider: draw strokes each line as a smoothed path
 * inside the content rect and then lets an optional overlay drawer paint over it, while
 * drawUnclipped places points and labels that may spill past that rect. checkTouch writes the
 * selected line and point indices into the shared selectedValue, and the next drawUnclipped reads
 * them to enlarge and label that point. onChartDataChanged refreshes the computator and font
 * metrics and recomputes the viewports from the points, so it needs to run before drawing new
 * data.
 */
package com.quavolix.chartview.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.SelectedValue.SelectedValueType;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import java.util.List;

import listener.ChartOverlayListener;
import provider.LineChartDataProvider;

/**
 * Line renderer whose subclasses change how a point, its label and a touch on it are handled:
 * drawPoint draws a point (a circle by default), drawLabel the label of the selected point (a
 * text on a background by default), and checkTouch decides whether a touch hits a point (within
 * the touch radius by default). The lines are drawn through the points, smoothed unless a line
 * has no lines; the viewport is worked out from the points when viewport calculation is on.
 */
public abstract class ChartRenderer2 extends ChartRenderer {
    /**
     * Fraction of the neighbouring points' spread used to place the cubic control points; the
     * overlay drawer gets the same factor so its curves match the lines.
     */
    private static final float SMOOTHING = 0.16f;
    private static final int DEFAULT_TOUCH_TOLERANCE_DP = 4;
    private static final int DEFAULT_LABEL_PADDING_DP = 4;

    protected LineChartDataProvider dataProvider;
    /** Paint of the lines. */
    protected Paint paint = new Paint();
    /**
     * Fill paint for the point circles; it takes each line's point color just before drawing.
     */
    protected Paint pointPaint = new Paint();
    /** Paint of the labels drawn by subclasses. */
    protected Paint labelPaint = new Paint();
    /** Paint of the value labels. */
    protected Paint valueLabelPaint = new Paint();
    /**
     * Fill paint for the box behind a value label; it takes the line's color.
     */
    protected Paint labelBackgroundPaint = new Paint();
    /**
     * Refilled from valueLabelPaint before each label is measured, so the label height follows the
     * current text size.
     */
    protected Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Box of the last label drawn; drawLabel also copies it into labelRect.
     */
    protected RectF labelBackgroundRect = new RectF();
    protected char[] labelBuffer = new char[64];
    /**
     * Space between a label's text and the edge of its background box, on every side.
     */
    protected int labelPadding;
    /**
     * Gap between a point's circle and its label, added to the point radius.
     */
    protected float valueLabelMargin;
    /**
     * When false, labels are drawn as bare text with no box behind them.
     */
    protected boolean labelBackgroundEnabled = true;
    /** Scaled density, for text sizes. */
    protected float textScale;
    /** The value above which a label is drawn over its point, below it otherwise. */
    protected float baseline;
    /** The value the chart's bottom stands for. */
    protected float baseValue;
    /**
     * Kept in step with the base class flag by setViewportCalculationEnabled;
     * onChartViewportChanged reads this one.
     */
    protected boolean viewportCalculationEnabled = true;
    /**
     * Extra radius around a point for hit testing, for culling points near the content rect, and
     * for enlarging the selected point.
     */
    protected int touchToleranceMargin;
    /** How many points the viewport shows at most when points are limited (0: all). */
    protected int visiblePointCount = 0;
    /**
     * Result of the last checkTouch; cleared at the start of each call.
     */
    private boolean touched = false;
    /**
     * Reused for every line and reset after drawing so no segments carry over to the next line.
     */
    private final Path path = new Path();
    /**
     * Scratch viewport filled by calculateMaxViewport and then copied into the computator.
     */
    private final Viewport tempViewport = new Viewport();

    /**
     * Label padding, label margin and touch tolerance all start at 4 dp converted with the screen
     * density.
     */
    public ChartRenderer2(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart);
        this.dataProvider = dataProvider;
        this.textScale = scaledDensity;
        this.labelPadding = ChartUtils.dp2px(density, DEFAULT_LABEL_PADDING_DP);
        this.valueLabelMargin = ChartUtils.dp2px(density, DEFAULT_LABEL_PADDING_DP);
        this.touchToleranceMargin = ChartUtils.dp2px(density, DEFAULT_TOUCH_TOLERANCE_DP);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(ChartUtils.dp2px(density, 1));
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        valueLabelPaint.setAntiAlias(true);
        valueLabelPaint.setStyle(Paint.Style.FILL);
        valueLabelPaint.setTextAlign(Paint.Align.LEFT);
        labelBackgroundPaint.setAntiAlias(true);
        labelBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    public LineChartDataProvider getDataProvider() {
        return dataProvider;
    }

    /** The chart's data holder, whose data this renderer draws. */
    public LineChartDataProvider getChartView() {
        return dataProvider;
    }

    /** Whether the last touch hit a point. */
    public boolean isTouched() {
        return touched;
    }

    public boolean isPointCountLimited() {
        return visiblePointCount > 0;
    }

    public int getVisiblePointCount() {
        return visiblePointCount;
    }

    public void setVisiblePointCount(int visiblePointCount) {
        this.visiblePointCount = visiblePointCount;
    }

    @Override
    public void setViewportCalculationEnabled(boolean isEnabled) {
        super.setViewportCalculationEnabled(isEnabled);
        this.viewportCalculationEnabled = isEnabled;
    }

    @Override
    public void onChartSizeChanged() {
        touchToleranceMargin = ChartUtils.dp2px(density, DEFAULT_TOUCH_TOLERANCE_DP);
    }

    @Override
    public void onChartDataChanged() {
        // The base call refreshes the computator and text styling and clears the selection before
        // the viewport is rebuilt below.
        super.onChartDataChanged();
        valueLabelPaint.getFontMetricsInt(fontMetrics);
        LineChartData data = dataProvider.getLineChartData();
        if (data != null) {
            baseValue = data.getBaseValue();
        }
        // Recomputes the viewports so new data is framed without a separate viewport call.
        onChartViewportChanged();
    }

    @Override
    public void onChartViewportChanged() {
        // With calculation off, whatever viewports were set from outside are left as they are.
        if (viewportCalculationEnabled) {
            calculateMaxViewport();
            computator.setMaxViewport(tempViewport);
            Viewport current = new Viewport(tempViewport);
            // Limits the current viewport to the rightmost visiblePointCount x units. For example,
            // with a maximum viewport from 0 to 30 and visiblePointCount 7, 0 + 7 < 30, so left
            // becomes 23 and the chart shows x from 23 to 30. When the whole range already fits,
            // the current viewport equals the maximum one.
            if (isPointCountLimited() && current.left + visiblePointCount < current.right) {
                current.left = current.right - visiblePointCount;
            }
            computator.setCurrentViewport(current);
        }
    }

    /**
     * Scans every point of every line for its smallest and largest x and y. When there is no data
     * or no line has a point, the viewport becomes all zeros.
     */
    private void calculateMaxViewport() {
        tempViewport.set(Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);
        LineChartData data = dataProvider.getLineChartData();
        boolean any = false;
        if (data != null) {
            for (Line line : data.getLines()) {
                for (PointValue value : line.getValues()) {
                    any = true;
                    tempViewport.left = Math.min(tempViewport.left, value.getX());
                    tempViewport.right = Math.max(tempViewport.right, value.getX());
                    tempViewport.bottom = Math.min(tempViewport.bottom, value.getY());
                    tempViewport.top = Math.max(tempViewport.top, value.getY());
                }
            }
        }
        if (!any) {
            tempViewport.set(0, 0, 0, 0);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        LineChartData data = dataProvider.getLineChartData();
        if (data == null) {
            return;
        }
        for (Line line : data.getLines()) {
            // A line needs at least two points and lines turned on to get a path; single points
            // are still drawn by drawUnclipped.
            if (line.hasLines() && line.getValues().size() > 1) {
                drawPath(canvas, line);
            }
        }
        // Runs after all lines, so the overlay is drawn on top of them.
        drawOverlay(canvas);
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
        LineChartData data = dataProvider.getLineChartData();
        if (data == null) {
            return;
        }
        List<Line> lines = data.getLines();
        for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
            Line line = lines.get(lineIndex);
            if (!line.hasPoints()) {
                continue;
            }
            List<PointValue> values = line.getValues();
            float radius = ChartUtils.dp2px(density, line.getPointRadius());
            for (int valueIndex = 0; valueIndex < values.size(); valueIndex++) {
                PointValue value = values.get(valueIndex);
                float rawX = computator.computeRawX(value.getX());
                float rawY = computator.computeRawY(value.getY());
                // Skips points whose circle, grown by the touch tolerance, lies fully outside the
                // content rect, so off-screen points cost no drawing.
                if (!computator.isWithinContentRect(rawX, rawY, touchToleranceMargin + radius)) {
                    continue;
                }
                // The selection is matched by position, first index as line and second as point,
                // so it only stays right while the lists keep their order.
                boolean isSelected = selectedValue.isSet() && selectedValue.getFirstIndex() == lineIndex
                        && selectedValue.getSecondIndex() == valueIndex;
                drawPoint(canvas, line, value, rawX, rawY, radius, isSelected);
                // The selected point gets its label even on lines whose labels are off.
                if (isSelected || line.hasLabels()) {
                    drawLabel(canvas, line, value, rawX, rawY, radius + valueLabelMargin);
                }
            }
        }
    }

    /** Draws the line through its points, smoothed. */
    protected void drawPath(Canvas canvas, Line line) {
        paint.setColor(line.getColor());
        paint.setStrokeWidth(ChartUtils.dp2px(density, line.getStrokeWidth()));
        path.reset();
        List<PointValue> values = line.getValues();
        int size = values.size();
        for (int i = 0; i < size; i++) {
            float x = computator.computeRawX(values.get(i).getX());
            float y = computator.computeRawY(values.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
                continue;
            }
            float prevX = computator.computeRawX(values.get(i - 1).getX());
            float prevY = computator.computeRawY(values.get(i - 1).getY());
            PointValue before = values.get(Math.max(i - 2, 0));
            PointValue after = values.get(Math.min(i + 1, size - 1));
            float beforeX = computator.computeRawX(before.getX());
            float beforeY = computator.computeRawY(before.getY());
            float afterX = computator.computeRawX(after.getX());
            float afterY = computator.computeRawY(after.getY());
            path.cubicTo(prevX + (x - beforeX) * SMOOTHING, prevY + (y - beforeY) * SMOOTHING,
                    x - (afterX - prevX) * SMOOTHING, y - (afterY - prevY) * SMOOTHING, x, y);
        }
        canvas.drawPath(path, paint);
        path.reset();
    }

    /** Draws one point; a selected point is drawn larger. */
    public void drawPoint(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float radius, boolean isSelected) {
        pointPaint.setColor(line.getPointColor());
        canvas.drawCircle(rawX, rawY, isSelected ? radius + touchToleranceMargin : radius, pointPaint);
    }

    /** Draws the label of a point above it (below it under the baseline), on a background. */
    protected void drawLabel(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float offset) {
        char[] chars = pointValue.getLabelAsChars();
        if (chars == null || chars.length == 0) {
            String text = String.valueOf(pointValue.getY());
            chars = text.toCharArray();
        }
        valueLabelPaint.setColor(line.getLabelColor());
        valueLabelPaint.getFontMetricsInt(fontMetrics);
        float textWidth = valueLabelPaint.measureText(chars, 0, chars.length);
        int textHeight = Math.abs(fontMetrics.ascent);
        float left = rawX - textWidth / 2 - labelPadding;
        float right = rawX + textWidth / 2 + labelPadding;
        float top;
        float bottom;
        if (pointValue.getY() >= baseline) {
            bottom = rawY - offset;
            top = bottom - textHeight - labelPadding * 2;
        } else {
            top = rawY + offset;
            bottom = top + textHeight + labelPadding * 2;
        }
        labelBackgroundRect.set(left, top, right, bottom);
        labelRect.set(labelBackgroundRect);
        if (labelBackgroundEnabled) {
            labelBackgroundPaint.setColor(line.getColor());
            canvas.drawRect(labelBackgroundRect, labelBackgroundPaint);
        }
        // The text baseline sits one padding above the box bottom, and the text's left edge one
        // padding in from the box's left side.
        canvas.drawText(chars, 0, chars.length, left + labelPadding, bottom - labelPadding, valueLabelPaint);
    }

    /** Whether a touch hits a point: within the given radius of it. */
    protected boolean checkTouch(float touchX, float touchY, float valueX, float valueY, float radius, Line line) {
        return isInArea(valueX, valueY, touchX, touchY, radius, line);
    }

    /** Whether the touch lies within the radius around the point. */
    protected boolean isInArea(float pointX, float pointY, float touchX, float touchY, float radius, Line line) {
        float dx = pointX - touchX;
        float dy = pointY - touchY;
        // Compares squared distances, which avoids a square root; a touch exactly on the circle's
        // edge counts as a hit.
        return dx * dx + dy * dy <= radius * radius;
    }

    @Override
    public boolean checkTouch(float touchX, float touchY) {
        // The old selection is dropped first, so a touch that hits nothing leaves the chart with
        // no selection.
        selectedValue.clear();
        touched = false;
        LineChartData data = dataProvider.getLineChartData();
        if (data == null) {
            return false;
        }
        List<Line> lines = data.getLines();
        for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
            Line line = lines.get(lineIndex);
            if (!line.hasPoints()) {
                continue;
            }
            // The hit radius is the drawn point radius plus the touch tolerance.
            float radius = ChartUtils.dp2px(density, line.getPointRadius()) + touchToleranceMargin;
            List<PointValue> values = line.getValues();
            for (int valueIndex = 0; valueIndex < values.size(); valueIndex++) {
                PointValue value = values.get(valueIndex);
                float rawX = computator.computeRawX(value.getX());
                float rawY = computator.computeRawY(value.getY());
                // The loop does not stop at a hit, so when several points overlap the last one in
                // line and point order is selected.
                if (checkTouch(touchX, touchY, rawX, rawY, radius, line)) {
                    selectedValue.set(lineIndex, valueIndex, SelectedValueType.NONE);
                    touched = true;
                }
            }
        }
        return touched;
    }

    /** Draws over the lines from the points marked as overlay points; none by default. */
    private ChartOverlayListener pathDrawer;

    public void setPathDrawer(ChartOverlayListener pathDrawer) {
        this.pathDrawer = pathDrawer;
    }

    /** Hands the overlay points to the path drawer and lets it draw over the lines. */
    protected void drawOverlay(Canvas canvas) {
        // Points go to the drawer on every draw call. It draws with the line paint, which still
        // holds the color and stroke width of the last line drawn by drawPath.
        LineChartData data = dataProvider.getLineChartData();
        if (pathDrawer == null || data == null) {
            return;
        }
        for (Line line : data.getLines()) {
            for (PointValue pointValue : line.getValues()) {
                if (pointValue.hasOverlay()) {
                    pathDrawer.addPoint(pointValue);
                }
            }
        }
        pathDrawer.drawCurve(canvas, computator, SMOOTHING, paint, density);
    }
}

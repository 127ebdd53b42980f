/*
 * Draws each line of the combo chart's line data as stroked paths, with circles at the points. For
 * each line, drawLines maps the non-invalid points to pixels, clamps their Y with getPointY, and
 * joins them with straight or cubic segments. The segments are split into one path per run of
 * equal section values in the shared sections list. draw() strokes the lines into cacheBitmap when
 * one exists and then paints the point circles directly on top. computeViewport derives the
 * maximum viewport from the data, and checkTouch records which type-1 point was hit in
 * selectedValue.
 */
package com.quavolix.chartview.meet.goldconceptionchart.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

import com.quavolix.chartview.R;
import com.quavolix.chartview.meet.goldconceptionchart.GoldConceptionChartView;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.LineModel;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.ChartRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import callback.OnUnRecordListener;
import provider.ComboChartDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the lines and points of the gold conception chart.
 */
public class GoldConceptionLineRenderer extends ChartRenderer {
    /**
     * Scales neighbour differences into control-point offsets for cubic segments; a 100 px
     * difference becomes a 16 px offset.
     */
    private static final float CURVE_TENSION = 0.16f;
    private static final int MIN_SEGMENT_SIZE = 3;
    /**
     * Extra tolerance in dp, added to the touch radius and to the value computed by
     * getMaxLabelWidth.
     */
    private static final int TOUCH_PADDING = 4;
    /**
     * Modes accepted by drawPointIfVisible; any other value makes it throw IllegalStateException.
     */
    private static final int DRAW = 0;
    private static final int TOUCH = 1;
    /**
     * Pixel radius taken from the first line only, yet drawPoints and getPointY use it for every
     * line.
     */
    float pointRadius;
    private float zoomFactor = 1;

    /**
     * Follows the same geometry as the per-section path in drawLines and is reset at the end of
     * each drawLines call.
     */
    private Path linePath = new Path();
    private Paint linePaint = new Paint();
    private Paint whitePaint = new Paint();
    private Paint pointOutlinePaint = new Paint();
    private Paint pointFillPaint = new Paint();
    /**数据点值的paint*/
    private Paint labelPaint = new Paint();
    private Paint weightLabelPaint = new Paint();

    /**
     * This is for caching line path for better performance.
     */
    private Canvas bitmapCanvas = new Canvas();
    /**
     * Stays null until onChartSizeChanged sees a content rect with positive width and height;
     * while null, draw() renders lines straight onto the view canvas.
     */
    private Bitmap cacheBitmap;

    /**
     * Rebuilt by computeViewport and handed to the computator as the maximum viewport.
     */
    private Viewport currentViewport = new Viewport();

    private GoldConceptionChartView chartView;

    private ComboChartDataProvider dataProvider;

    protected Paint.FontMetricsInt labelFontMetrics = new Paint.FontMetricsInt();
    protected Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    protected Paint.FontMetricsInt weightFontMetrics = new Paint.FontMetricsInt();
    /**
     * Pixel form of TOUCH_PADDING, added to each point's radius when hit-testing in checkTouch.
     */
    private int touchSlop;
    /**
     * Pixel margin that isWithinContentRect allows beyond the content rect.
     */
    private int hitTolerance;
    private OnUnRecordListener touchListener;
    private int minPixelGap;
    /**
     * Refilled on every drawLines call with one path per run of consecutive points that share a
     * section.
     */
    private List<LineModel> sections = new ArrayList<>();
    /**
     * computeViewport always sets the viewport's left edge to the negation of this value.
     */
    private float leftOffset = 0;
    private float progress;

    /**
     * Reads the first line of the line data, so the data must hold at least one line; the view
     * passed in must be a GoldConceptionChartView, or the cast throws ClassCastException.
     */
    public GoldConceptionLineRenderer(Context context, ChartView chartView, ComboChartDataProvider dataProvider) {
        super(context, chartView);

        Line line = dataProvider.getComboLineColumnChartData().getLineChartData().getLines().get(0);

        pointRadius = ChartUtils.dpToPx(this.context, line.getPointRadius());

        this.chartView = (GoldConceptionChartView) chartView;
        this.dataProvider = dataProvider;

        touchSlop = ChartUtils.dpToPx(this.context, TOUCH_PADDING);
        configurePaints(line);

        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(ChartUtils.spToPx(context, 12));
        // Metrics are read after the text size is set, so the ascent matches 12 sp.
        labelPaint.getFontMetricsInt(labelFontMetrics);

        weightLabelPaint.setAntiAlias(true);
        weightLabelPaint.setTextSize(ChartUtils.spToPx(context, 11));
        weightLabelPaint.setColor(context.getResources().getColor(R.color.hh_weight));

        hitTolerance = ChartUtils.dpToPx(this.context, 2);
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);

        this.minPixelGap = ChartUtils.dpToPx(this.context, 24);
        setContentPadding(ChartUtils.dpToPx(this.context, 6));
    }

    /**
     * Keeps a sliding window of four points: two back (prevX/prevY), one back
     * (previousX/previousY), the current point and the next point, which cubic control points
     * need.
     */
    private void drawLines(Canvas canvas, Line line) {
        sections.clear();
        float previousX = Float.NaN;
        float previousY = Float.NaN;
        float prevX = Float.NaN;
        float prevY = Float.NaN;
        float nextX;
        float nextY;
        List<Float> x = new ArrayList<>();
        List<Float> y = new ArrayList<>();
        List<PointValue> visiblePoints = getVisiblePoints(line);
        int size = visiblePoints.size();
        Path path = new Path();
        // A sentinel that no real section is expected to equal, so the first point counts as a
        // section change; the i != 0 guard then stops an empty section from being emitted.
        int previousSection = -100;
        for (int i = 0; i < visiblePoints.size(); ++i) {
            PointValue pointValue = visiblePoints.get(i);
            boolean invalid = pointValue.isInvalid();
            if (invalid) {
                break;
            }
            int section = pointValue.getSection();
            /**
             * X position of currently processed point on the chart in pixels.
             */
            float rawX = Float.NaN;

            /**
             * Y position of currently processed point on the chart in pixels.
             */
            float rawY = Float.NaN;
            if (Float.isNaN(rawX)) {
                PointValue value = visiblePoints.get(i);
                rawX = computator.computeRawX(value.getX());
                rawY = getPointY(value);
            }
            // On the first pass the one-back point is NaN, so it comes from point i-1, or from the
            // current point when i is 0; after that it is carried over at the bottom of the loop.
            if (Float.isNaN(previousX)) {
                if (i > 0) {
                    PointValue value = visiblePoints.get(i - 1);
                    previousX = computator.computeRawX(value.getX());
                    previousY = getPointY(value);
                } else {
                    previousX = rawX;
                    previousY = rawY;
                }
            }
            // The two-back point falls back to the one-back point near the start, which gives the
            // first curve a zero-length leading tangent.
            if (Float.isNaN(prevX)) {
                if (i > 1) {
                    PointValue value = visiblePoints.get(i - 2);
                    prevX = computator.computeRawX(value.getX());
                    prevY = getPointY(value);
                } else {
                    prevX = previousX;
                    prevY = previousY;
                }
            }

            // 如果点不是最后一个点
            if (i < size - 1) {
                PointValue value = visiblePoints.get(i + 1);
                nextX = computator.computeRawX(value.getX());
                nextY = getPointY(value);
            } else {
                nextX = rawX;
                nextY = rawY;
            }
            if (i == 0) {
                linePath.moveTo(rawX, rawY);
                path.moveTo(rawX, rawY);
            } else if (invalid) {
                linePath.moveTo(rawX, rawY);
                path.moveTo(rawX, rawY);
            } else {
                // 如果是曲线
                if (line.isCubic()) {
                    // The first control point is one-back plus 0.16 times (current minus
                    // two-back), and the second is current minus 0.16 times (next minus one-back).
                    // With two-back (0,50), one-back (100,50), current (200,80) and next (300,80),
                    // this gives (132,54.8) and (168,75.2).
                    float firstDiffX = (rawX - prevX);
                    float firstDiffY = (rawY - prevY);
                    float secondDiffX = (nextX - previousX);
                    float secondDiffY = (nextY - previousY);
                    float fistControlPointX = previousX + (CURVE_TENSION * firstDiffX);
                    float fistControlPointY = previousY + (CURVE_TENSION * firstDiffY);
                    float secondControlPointX = rawX - (CURVE_TENSION * secondDiffX);
                    float secondControlPointY = rawY - (CURVE_TENSION * secondDiffY);
                    linePath.cubicTo(fistControlPointX, fistControlPointY, secondControlPointX, secondControlPointY, rawX, rawY);
                    path.cubicTo(fistControlPointX, fistControlPointY, secondControlPointX, secondControlPointY, rawX, rawY);
                } else {
                    linePath.lineTo(rawX, rawY);
                    path.lineTo(rawX, rawY);
                }
            }
            // The segment into point i was already appended above, so it belongs to the earlier
            // section; the path is stored with previousSection, then reset and restarted at point
            // i.
            if (previousSection != section) {
                if (i != 0) {
                    sections.add(new LineModel(previousSection, path));
                    path.reset();
                    path.moveTo(rawX, rawY);
                }

            }
            x.add(rawX);
            y.add(rawY);
            // The last visible point closes the final run under its own section.
            if (i == size - 1) {
                sections.add(new LineModel(section, path));
            }
            // Shifts the window: two-back takes the old one-back, and one-back takes the current
            // point.
            prevX = previousX;
            prevY = previousY;
            previousX = rawX;
            previousY = rawY;
            previousSection = section;
        }

        // Each section path is stroked with a new copy of linePaint, so every section gets the
        // line's colour and width.
        for (LineModel model : sections) {
            model.getSection();
            Path sectionPath = model.getPath();
            Paint paint = new Paint(linePaint);
            canvas.drawPath(sectionPath, paint);
        }

        // Cleared so that the next line drawn starts from an empty path.
        linePath.reset();
    }

    /**
     * The white fill goes first so the outline stroke stays visible on top of it; the third
     * argument is used as the radius.
     */
    private void drawPointCircle(Canvas canvas, float x, float y, float strokeWidth) {
        canvas.drawCircle(x, y, strokeWidth, pointFillPaint);
        canvas.drawCircle(x, y, strokeWidth, pointOutlinePaint);
    }

    /**
     * The clip is applied inside save/restoreToCount so that it does not carry over to later
     * drawing; unlike drawLines, this loop visits every value, invalid ones included.
     */
    private void drawPoints(Canvas canvas, Line line) {
        final int saved = canvas.save();
        canvas.clipRect(computator.getContentRect());
        float rawX;
        float rawY;

        for (PointValue pointValue : line.getValues()) {
            rawX = computator.computeRawX(pointValue.getX());
            rawY = getPointY(pointValue);
            drawPointCircle(canvas, rawX, rawY, pointRadius);
        }
        canvas.restoreToCount(saved);
    }

    private void drawSeries(Canvas canvas, Line line) {
        refreshPaints(line);
        drawLines(canvas, line);
    }

    /**
     * Returns a new list of the non-invalid values in their original order; when it is empty,
     * drawLines adds no sections and draws nothing.
     */
    private List<PointValue> getVisiblePoints(Line line) {
        List<PointValue> visiblePoints = new ArrayList<>();
        for (PointValue value : line.getValues()) {
            if (!value.isInvalid()) {
                visiblePoints.add(value);
            }
        }
        return visiblePoints;
    }

    /**
     * Clamps the pixel Y to at least pointDrawSize, so the circle and its stroke fit below the top
     * edge. It is also capped at the pixel Y of the level five ninths of the way from minY to
     * maxY, minus pointDrawSize; with minY 0 and maxY 90, that level is 50.
     */
    private float getPointY(PointValue pointValue) {
        float pointDrawSize = pointRadius + pointOutlinePaint.getStrokeWidth();
        // 不能超过纵坐标最大值范围
        if (computator.computeRawY(pointValue.getY()) < pointDrawSize) {
            return pointDrawSize;
        } else {
            LineChartData lineChartData = dataProvider.getComboLineColumnChartData().getLineChartData();
            float mYMax5 = lineChartData.getMinY() + (lineChartData.getMaxY() - lineChartData.getMinY()) * 5 / 9;
            return computator.computeRawY(pointValue.getY()) > computator.computeRawY(mYMax5) - pointDrawSize
                    ? computator.computeRawY(mYMax5) - pointDrawSize : computator.computeRawY(pointValue.getY());

        }
    }

    /**
     * Maps a section to a colour: sections 2 and 4 share one, section 3 has its own, and section 1
     * or any other value gets the default.
     */
    public static int getLineColor(int section) {

        int color = Color.parseColor("#FF4D88");
        // 红色
        if (section == 1) {
            color = Color.parseColor("#FF4D88");
            // 绿色
        } else if (section == 2) {
            color = Color.parseColor("#00CD9A");
        } else if (section == 3) {
            color = Color.parseColor("#BF80FF");
        } else if (section == 4) {
            color = Color.parseColor("#00CD9A");

        }
        return color;
    }

    /**
     * Both the line stroke and the point outline use the line's stroke width converted to pixels;
     * the point fill is always white.
     */
    private void configurePaints(Line line) {
        float strokeWidth = ChartUtils.dpToPixel(context, line.getStrokeWidth());

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(line.getColor());

        pointOutlinePaint.setAntiAlias(true);
        pointOutlinePaint.setStyle(Paint.Style.STROKE);
        pointOutlinePaint.setColor(line.getPointColor());
        pointOutlinePaint.setStrokeWidth(strokeWidth);

        pointFillPaint.setAntiAlias(true);
        pointFillPaint.setStyle(Paint.Style.FILL);
        pointFillPaint.setColor(Color.WHITE);
        pointFillPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * A hit is a touch within margin·√2 of the point, or within ±margin horizontally at or below
     * pointY − margin. With margin 10, an offset of (10,10) gives 200 ≤ 200, so it counts as a
     * hit.
     */
    private boolean isTouchingPoint(float pointX, float pointY, float touchedX, float touchedY, float touchAreaMargin) {
        return ((Math.pow(touchedX - pointX, 2.0)) + Math.pow(touchedY - pointY, 2.0)
                <= Math.pow(touchAreaMargin, 2.0) * 2.0) || (touchedX >= pointX - touchAreaMargin
                && touchedX <= pointX + touchAreaMargin) & (touchedY >= pointY - touchAreaMargin);
    }

    /**
     * The paints are shared by all lines, so they are reconfigured before each line is drawn.
     */
    private void refreshPaints(Line line) {
        configurePaints(line);
    }

    /**
     * Takes the largest point radius plus TOUCH_PADDING over the drawable lines, in dp, then
     * converts it to pixels; a radius of 6 gives 10 dp.
     */
    private int getMaxLabelWidth() {
        int width = 0;
        for (Line line : dataProvider.getComboLineColumnChartData().getLineChartData().getLines()) {
            if (shouldDrawSeries(line)) {
                int pointRadius = line.getPointRadius() + TOUCH_PADDING;
                if (pointRadius > width) {
                    width = pointRadius;
                }
            }
        }
        width = ChartUtils.dpToPx(context, width);
        return width;
    }

    private int getMinPadding() {
        int minPadding = ChartUtils.dpToPx(context, 0);
        return minPadding;
    }

    /**
     * Left and bottom start at Float.MAX_VALUE and drop to the data minimum. Right and top start
     * at Float.MIN_VALUE, the smallest positive float, so they only rise to positive maxima.
     */
    private void computeViewport() {
        currentViewport.set(Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);
        for (Line line : dataProvider.getComboLineColumnChartData().getLineChartData().getLines()) {
            for (PointValue pointValue : line.getValues()) {
                if (pointValue.getX() < currentViewport.left) {
                    currentViewport.left = pointValue.getX();
                }

                if (pointValue.getX() > currentViewport.right) {
                    currentViewport.right = pointValue.getX();
                }

                if (pointValue.getY() < currentViewport.bottom) {
                    currentViewport.bottom = pointValue.getY();
                }

                if (pointValue.getY() > currentViewport.top) {
                    currentViewport.top = pointValue.getY();
                }
            }
        }

        // Whatever the data holds, left is then forced to -leftOffset, and right is widened to at
        // least the number of bottom-axis values; seven labels with a largest X of 5 give right =
        // 7.
        int weight = chartView.getChartData().getBottomAxis().getValues().size();
        currentViewport.left = -leftOffset;
        if (weight > currentViewport.right) {
            currentViewport.right = weight;
        }
    }

    /**
     * Make sure that given line has to have at least one visible point to draw it.
     */
    private boolean shouldDrawSeries(Line line) {
        // True when the line reports points, or when it holds exactly one value.
        return line.hasPoints() || line.getValues().size() == 1;
    }

    /**
     * In DRAW mode, only type-1 points with a nonzero Y that lie within the content rect plus
     * hitTolerance get a label, and the currently selected point is skipped.
     */
    private void drawPointIfVisible(Canvas canvas, Line line, int lineIndex, int mode, final PointValue point, final float rawX, final float rawY,
            int valueIndex) {
        computator.computeRawY(0);
        // 如果点在屏幕内
        if (computator.isWithinContentRect(rawX, rawY, hitTolerance)) {
            // 去掉 0 这个点的绘制
            if (point.getY() != 0) {
                if (DRAW == mode) {
                    // 只绘制未被选中的点的数值
                    if (point.getType() == 1) {
                        if (line.hasLabels() && (selectedValue.getFirstIndex() != lineIndex || selectedValue.getSecondIndex() != valueIndex)) {
                            drawValueLabel(canvas, line, point, rawX, rawY, false);
                        }
                    }
                } else if (TOUCH == mode) {

                } else {
                    throw new IllegalStateException("Cannot process points in mode: " + mode);
                }
            }
        }
    }

    public void setTouchListener(OnUnRecordListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * The cache bitmap is cleared with PorterDuff CLEAR so the previous frame's lines do not
     * remain; it is then copied at (0,0), and the points are drawn directly afterwards so they sit
     * above the lines.
     */
    @Override
    public void draw(Canvas canvas) {
        LineChartData lineChartData = dataProvider.getComboLineColumnChartData().getLineChartData();
        Canvas drawCanvas;
        if (cacheBitmap != null) {
            drawCanvas = bitmapCanvas;
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            drawCanvas = canvas;
        }

        for (Line line : lineChartData.getLines()) {
            drawSeries(drawCanvas, line);
        }

        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }

        for (Line line : lineChartData.getLines()) {
            drawPoints(canvas, line);
        }

    }

    /**
     * Hit-tests the unclamped pixel Y, not getPointY. A later matching point overwrites an earlier
     * one, and nothing here clears selectedValue before the scan.
     */
    @Override
    public boolean checkTouch(float touchedX, float touchedY) {

        int lineIndex = 0;

        for (Line line : dataProvider.getComboLineColumnChartData().getLineChartData().getLines()) {
            if (shouldDrawSeries(line)) {
                int pointRadius = ChartUtils.dpToPx(context, line.getPointRadius());
                int valueIndex = 0;
                for (PointValue pointValue : line.getValues()) {
                    float pointX = computator.computeRawX(pointValue.getX());
                    float pointY = computator.computeRawY(pointValue.getY());
                    if (pointValue.getType() == 1) {
                        if (isTouchingPoint(pointX, pointY, touchedX, touchedY, touchSlop + pointRadius)) {
                            selectedValue.set(lineIndex, valueIndex, SelectedValue.SelectedValueType.LINE);
                        }
                    }
                    ++valueIndex;
                }
            }
            ++lineIndex;
        }

        return hasSelection();
    }

    /**
     * When enabled, the current viewport is reset to the newly computed maximum.
     */
    @Override
    public void onChartViewportChanged() {
        if (isViewportCalculationEnabled) {
            computeViewport();
            computator.setMaxViewport(currentViewport);
            computator.setCurrentViewport(computator.getMaximumViewport());
        }

    }

    @Override
    public void drawUnclipped(Canvas canvas) {
    }

    /**
     * The bitmap is recreated only when the content rect has positive width and height; otherwise
     * the earlier bitmap, or null, stays in use.
     */
    @Override
    public void onChartSizeChanged() {
        getMaxLabelWidth();
        getMinPadding();

        if (computator.getContentRect().width() > 0 && computator.getContentRect().height() > 0) {
            cacheBitmap = Bitmap.createBitmap(computator.getContentRect().width(), computator.getContentRect().height(), Bitmap.Config.ARGB_8888);
            bitmapCanvas.setBitmap(cacheBitmap);
        }
    }

    /**
     * The base class handles the data change first; progress is then cached and the viewport
     * recomputed from the new data.
     */
    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        getMaxLabelWidth();
        progress = dataProvider.getComboLineColumnChartData().getLineChartData().getProgress();
        onChartViewportChanged();
    }

    /**
     * Draws the value label above the point. When isSelected is true, the secondary label follows
     * it after a 1 sp gap, and the pair is centred on x. With a value width of 20, a secondary
     * width of 10 and x = 100, the value starts at 85.
     */
    public void drawValueLabel(Canvas canvas, Line line, PointValue pointValue, float x, float y, boolean isSelected) {
        int color = isSelected ? getLineColor(pointValue.getSection()) : Color.parseColor("#323232");
        mainTextPaint.setTextSize(ChartUtils.spToPx(context, 8));
        mainTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mainTextPaint.setColor(color);

        // getSecondaryLabel must return a non-null string, since it is turned into a char array
        // here.
        char[] weightChars = pointValue.getSecondaryLabel().toCharArray();
        float weightCharWidth = mainTextPaint.measureText(weightChars, 0, weightChars.length);

        char[] valueChars = pointValue.getLabelAsChars();
        labelPaint.setColor(color);

        float valueCharWidth = labelPaint.measureText(valueChars, 0, valueChars.length);
        if (isSelected) {
            labelPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            labelPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        labelPaint.getFontMetricsInt(labelFontMetrics);
        float valueCharHeight = Math.abs(labelFontMetrics.ascent);

        float marginValue = isSelected ? weightCharWidth : 0;
        // 居中
        float leftX = x - (marginValue + valueCharWidth) / 2;
        // The baseline sits one ascent above the point, so the text's glyphs rise above that line.
        float startY = y - valueCharHeight;
        canvas.drawText(valueChars, 0, valueChars.length, leftX, startY, labelPaint);

        if (isSelected) {
            leftX = leftX + valueCharWidth + ChartUtils.spToPx(context, 1);
            canvas.drawText(weightChars, 0, weightChars.length, leftX, startY, mainTextPaint);
        }

    }

}

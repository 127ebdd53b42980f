/*
 * Renders a line chart of weight values as smoothed cubic curves with optional filled areas, point
 * markers that depend on each point's state, value labels, a rounded title label and a marker icon
 * over the selected point. The size and data callbacks set the content margins, the offscreen
 * bitmap, the baseline value and the viewport before drawing. draw paints the curves and the
 * title, and drawUnclipped then paints points and labels on top. checkTouch stores the point
 * nearest a touch in selectedValue, and drawUnclipped reads it to redraw that line in highlight
 * mode. drawPointLabel sets touchArea around the marker icon, and the next checkTouch call reads
 * it to decide whether to keep the selection.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.chartview.R;
import com.quavolix.chartview.computator.ChartComputator;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.ChartRenderer;
import com.quavolix.chartview.util.ChartUtils2;
import com.quavolix.chartview.view.ChartView;
import provider.LineChartDataProvider;
import callback.OnUnRecordListener;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static com.quavolix.chartview.util.ChartUtils.dpToPixel;
import static com.quavolix.chartview.util.ChartUtils.dpToPixelInt;
import static com.quavolix.chartview.util.ChartUtils.spToPixel;

public class WeightLineChartRenderer extends ChartRenderer {
    /**
     * Mode passed to drawLineSeries: MODE_DRAW paints point shapes or the record icon, and
     * MODE_HIGHLIGHT only paints labels and the selected point's ring and marker.
     */
    private static final int MODE_DRAW = 0;
    private static final int MODE_HIGHLIGHT = 1;
    private static final int STROKE_WIDTH_DP = 3;
    /**
     * Fraction of the neighbouring points' span used to place each Bezier control point in
     * drawSmoothCurve; larger values bend the curve more.
     */
    private static final float SMOOTHING = 0.16f;
    private static final int TEXT_PADDING_DP = 4;
    /**
     * Static join point describing the DecimalFormat constructor call; initJoinPoints fills it in
     * the static block, before any constructor reads it.
     */
    private static JoinPoint.StaticPart formatJoinPoint;
    private Path linePath = new Path();
    private Paint linePaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint labelPaint = new Paint();
    private Paint valueTextPaint;
    /**
     * Offscreen canvas bound to cacheBitmap in onChartSizeChanged; draw only renders curves into
     * it once the bitmap exists.
     */
    private Canvas cacheCanvas = new Canvas();
    private LineChartDataProvider chartDataProvider;
    private Bitmap cacheBitmap;
    /**
     * Y value that splits labels into above-point and below-point placement, and that the filled
     * area closes down to; refreshed in onChartDataChanged.
     */
    private float baselineValue;
    /**
     * Reused bounds object that computeViewport fills from all point values.
     */
    private Viewport viewport = new Viewport();
    /**
     * Extra pixels added to each line's point radius when checkTouch tests hits; 4dp.
     */
    private int touchTolerance;
    private String label = "";
    /**
     * Top offset and height of the title's rounded rectangle, both in pixels.
     */
    private int labelTop, labelHeight;
    private int labelSpacing;
    /**
     * Pixel margin used for the left and right chart margins, for a quarter of it as the top
     * margin, and for the title box's left offset and padding.
     */
    private int contentMargin;
    private OnUnRecordListener listener;
    private int boundsMargin;
    private Paint innerPaint;
    private Bitmap recordIcon;
    private Bitmap markedIcon;
    private DecimalFormat decimalFormat;
    protected Paint.FontMetricsInt labelFontMetrics;
    protected Paint.FontMetricsInt valueFontMetrics;

    static {
        initJoinPoints();
    }

    public WeightLineChartRenderer(Context context, ChartView chart, LineChartDataProvider dataProvider) throws Throwable {
        super(context, chart);
        JoinPoint joinPoint = Factory.makeJP(formatJoinPoint, this, null, "#0.00");
        AspectJFix aspect = AspectJFix.getInstance();
        // Gets the "#0.00" DecimalFormat from the aspect's around-method, handing it this
        // renderer, the pattern and the join point bundled together.
        decimalFormat = (DecimalFormat) aspect.aroundDecimalFormatCreate(new CalendarDataManager(new Object[]{this, "#0.00", joinPoint}).linkClosureAndJoinPoint(4096));
        // Reusable metric holders, so font metrics can be read without allocating during drawing.
        labelFontMetrics = new Paint.FontMetricsInt();
        valueFontMetrics = new Paint.FontMetricsInt();
        this.chartDataProvider = dataProvider;
        touchTolerance = dpToPixelInt(this.context, 4);

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(dpToPixelInt(this.context, STROKE_WIDTH_DP));

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(spToPixel(this.context, 11));
        labelPaint.setColor(context.getResources().getColor(R.color.weight_chart_label));
        // Label font metrics are read once here; drawTitleLabel uses their ascent for vertical
        // centring.
        labelPaint.getFontMetricsInt(labelFontMetrics);

        valueTextPaint = new Paint();
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setTextSize(spToPixel(this.context, 11));
        valueTextPaint.setColor(context.getResources().getColor(R.color.hh_weight));

        boundsMargin = dpToPixelInt(this.context, 2);
        labelSpacing = dpToPixelInt(this.context, 3);
        contentMargin = dpToPixelInt(this.context, 16);
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.WHITE);

        labelHeight = dpToPixelInt(this.context, 24);
        labelTop = dpToPixelInt(this.context, 10);

        // Icons are decoded once: recordIcon marks points whose state is not 1, and markedIcon
        // sits over the selected point's label.
        recordIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.record_icon_tizhong_no);
        markedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.yibiao_jilu);

        setTouchTolerance(dpToPixelInt(this.context, 6));
    }

    public void setListener(OnUnRecordListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void draw(Canvas canvas) {
        // When cacheBitmap exists, the curves are drawn into it after clearing it to transparent,
        // and the bitmap is then composited over the title label at the canvas origin; without it,
        // curves go straight to the canvas.
        final LineChartData data = chartDataProvider.getLineChartData();
        Canvas drawCanvas = canvas;
        if (null != cacheBitmap) {
            drawCanvas = cacheCanvas;
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        for (Line line : data.getLines()) {
            if (line.hasLines()) {
                drawSmoothCurve(drawCanvas, line);
            }
        }
        // The title is always drawn on the real canvas, not the cache, so it sits beneath the
        // cached curves.
        drawTitleLabel(canvas);
        if (null != cacheBitmap) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }

    }

    @Override
    public boolean checkTouch(float x, float y) {
        // A touch outside the area saved around the last marker icon clears the selection first; a
        // touch inside keeps it unless a nearer point test below replaces it.
        if (!touchArea.contains(x, y)) {
            selectedValue.clear();
        }
        // lineIndex counts every line, visible or not, so selection indices match the indexing
        // drawUnclipped and drawSelectedSeries use.
        int lineIndex = 0;
        for (Line line : chartDataProvider.getLineChartData().getLines()) {
            if (isVisible(line)) {
                int pointIndex = 0;
                int pointRadius = dpToPixelInt(this.context, line.getPointRadius());
                for (PointValue pointValue : line.getValues()) {
                    float rawX = computator.computeRawX(pointValue.getX());
                    float rawY = computator.computeRawY(pointValue.getY());
                    // Every point that passes the test overwrites the selection, so when several
                    // points qualify the last one in line and point order wins.
                    if (isPointNear(rawX, rawY, x, y, pointRadius + touchTolerance)) {
                        selectedValue.set(lineIndex, pointIndex, SelectedValue.SelectedValueType.LINE);
                    }
                    pointIndex += 1;
                }
            }
            lineIndex += 1;
        }
        return hasSelection();
    }

    @Override
    public void onChartViewportChanged() {
        // Only when viewport calculation is enabled are the bounds recomputed from the data and
        // pushed to the computator.
        if (isViewportCalculationEnabled) {
            computeViewport();
            computator.setCurrentViewport(viewport);
            computator.setMaxViewport(computator.getMaximumViewport());
        }
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
        final LineChartData data = chartDataProvider.getLineChartData();
        // Labels from the normal pass are drawn only when nothing is selected; with a selection,
        // the selected line's labels come from the highlight pass instead.
        boolean hasSelection = hasSelection();
        int index = 0;
        for (Line line : data.getLines()) {
            if (isVisible(line)) {
                drawLineSeries(canvas, line, index, MODE_DRAW, !hasSelection);
            }
            index += 1;
        }
        if (hasSelection) {
            drawSelectedSeries(canvas, true);
        }
    }

    @Override
    public void onChartSizeChanged() {
        ChartComputator computator = this.computator;
        // Margins are left contentMargin, top a quarter of it, right contentMargin and bottom
        // zero; with 16dp that is 16, 4, 16 and 0dp.
        computator.setInternalMargins(contentMargin, contentMargin / 4, contentMargin, 0);
        // The cache bitmap is only made for a positive content size; otherwise any earlier bitmap
        // stays in place, and draw renders directly while it is null.
        if (computator.getContentRect().width() > 0 && computator.getContentRect().height() > 0) {
            cacheBitmap = Bitmap.createBitmap(computator.getContentRect().width(), computator.getContentRect().height(), Bitmap.Config.ARGB_8888);
            cacheCanvas.setBitmap(cacheBitmap);
        }
    }

    @Override
    public void onChartDataChanged() {
        // The base class handles its own data update first; margins are then reapplied and the
        // baseline re-read before the viewport is recomputed.
        super.onChartDataChanged();
        ChartComputator computator = this.computator;
        computator.setInternalMargins(contentMargin, contentMargin / 4, contentMargin, 0);
        baselineValue = chartDataProvider.getLineChartData().getBaseValue();
        onChartViewportChanged();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HhWeightChartRenderer.java", WeightLineChartRenderer.class);
        // Registers a constructor-call join point for DecimalFormat(String pattern) with the
        // static factory.
        formatJoinPoint = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 87);
    }

    /**
     * Builds the DecimalFormat directly from the pattern; the renderer and join point arguments
     * are not read.
     */
    static final DecimalFormat newDecimalFormat(WeightLineChartRenderer weightLineChartRenderer, String str, JoinPoint joinPoint) {
        return new DecimalFormat(str);
    }

    /**
     * Fills a square, circle or diamond of half-size radius at the point; the diamond is a square
     * rotated 45 degrees about the point, with save and restore limiting the rotation to it. Any
     * other shape throws.
     */
    private void drawPointShape(Canvas canvas, Line line, PointValue value, float rawX, float rawY, float radius) {
        if (ValueShape.SQUARE.equals(line.getShape())) {
            canvas.drawRect(rawX - radius, rawY - radius, rawX + radius, rawY + radius, fillPaint);
        } else if (ValueShape.CIRCLE.equals(line.getShape())) {
            canvas.drawCircle(rawX, rawY, radius, fillPaint);
        } else if (ValueShape.DIAMOND.equals(line.getShape())) {
            canvas.save();
            canvas.rotate(45, rawX, rawY);
            canvas.drawRect(rawX - radius, rawY - radius, rawX + radius, rawY + radius, fillPaint);
            canvas.restore();
        } else {
            throw new IllegalArgumentException("Invalid point shape: " + line.getShape());
        }
    }

    /**
     * Walks one line's points and skips those outside the content rect plus boundsMargin; the
     * point's index in the line is counted for every point, drawn or skipped, so it matches the
     * selection's second index.
     */
    private void drawLineSeries(Canvas canvas, Line line, int lineIndex, int mode, boolean isDrawChartPoint) {
        int pointIndex = 0;
        fillPaint.setColor(line.getPointColor());
        float radius = dpToPixel(this.context, 3.5f);
        for (PointValue point : line.getValues()) {
            float rawX = computator.computeRawX(point.getX());
            float rawY = computator.computeRawY(point.getY());
            // Screen Y of the value zero, passed on as the base value Y argument in highlight
            // mode.
            float rawY2 = computator.computeRawY(0);
            if (computator.isWithinContentRect(rawX, rawY, boundsMargin)) {
                if (MODE_DRAW == mode) {
                    // State 1 points get the line's shape in the point colour; any other state
                    // gets a white dot with recordIcon centred on it.
                    if (point.getState() == 1) {
                        drawPointShape(canvas, line, point, rawX, rawY, radius);
                    } else {
                        canvas.drawCircle(rawX, rawY, radius, innerPaint);
                        float width = recordIcon.getWidth();
                        float height = recordIcon.getHeight();
                        canvas.drawBitmap(recordIcon, rawX - (width / 2), rawY - (height / 2), innerPaint);
                    }
                    if (line.hasLabels() && isDrawChartPoint) {
                        // Label offset is the 3.5dp marker radius plus the base class label gap.
                        drawPointLabel(canvas, line, point, rawX, rawY, radius + ((float) this.labelGap), false);
                    }
                } else if (MODE_HIGHLIGHT == mode) {
                    drawModePointLabel(canvas, line, point, rawX, rawY2, rawY, lineIndex, pointIndex);
                } else {
                    throw new IllegalStateException("Cannot process points in mode: " + mode);
                }
            }
            pointIndex += 1;
        }
    }

    private void drawModePointLabel(Canvas canvas, Line line, PointValue value, float rawX, float rawBaseValueY, float rawY, int lineIndex, int pointIndex) {
        int pointRadiusPx = dpToPixelInt(context, line.getPointRadius());

        // The selected point is identified by matching both the line index and the point index
        // against selectedValue.
        if (selectedValue.getFirstIndex() == lineIndex && selectedValue.getSecondIndex() == pointIndex) {
            // Selected point: unrecorded points get a highlight ring, the label is drawn with the marker icon.
            if (value.getState() == 0) {
                fillPaint.setColor(line.getHighlightColor());
                // Ring of 5dp radius in the highlight colour with a white centre; res / 2 is
                // integer division, so with 5dp as 15px the white centre is 7px.
                int res = dpToPixelInt(context, 5);
                canvas.drawCircle(rawX, rawY, res, fillPaint);
                canvas.drawCircle(rawX, rawY, res / 2, innerPaint);
            }

            if (line.hasLabels() || line.hasPointLabels()) {
                drawPointLabel(canvas, line, value, rawX, rawY, pointRadiusPx + labelGap, true);
            }
        } else if (line.hasLabels() || line.hasPointLabels()) {
            drawPointLabel(canvas, line, value, rawX, rawY, pointRadiusPx + labelGap, false);
        }
    }

    private void drawSelectedSeries(Canvas canvas, boolean isDrawChartPoint) {
        int selectedLineIndex = selectedValue.getFirstIndex();
        // The line is looked up by the selection's first index, so this expects a selection that
        // checkTouch has set.
        Line line = chartDataProvider.getLineChartData().getLines().get(selectedLineIndex);
        drawLineSeries(canvas, line, selectedLineIndex, MODE_HIGHLIGHT, isDrawChartPoint);
    }


    private boolean isPointNear(float x1, float y1, float x2, float y2, float touchTolerance) {
        // Hits when the touch lies within tolerance times the square root of two of the point, or
        // when it is within tolerance horizontally and no more than tolerance above it. With
        // tolerance 10 and a point at (100, 50), a touch at (105, 400) hits through the second
        // test.
        return Math.pow(x2 - x1, 2.0) + Math.pow(y2 - y1, 2.0) <= Math.pow(touchTolerance, 2.0) * 2.0
                || (x2 >= x1 - touchTolerance && x2 <= x1 + touchTolerance && y2 >= y1 - touchTolerance);
    }

    /**
     * Returns the widest visible point radius plus 4dp, converted to pixels once; radii of 3 and 6
     * give 10dp.
     */
    private int computeLabelWidth() {
        int labelWidth = 0;
        for (Line line : chartDataProvider.getLineChartData().getLines()) {
            if (isVisible(line)) {
                labelWidth = Math.max(labelWidth, line.getPointRadius() + TEXT_PADDING_DP);
            }
        }
        return dpToPixelInt(context, labelWidth);
    }

    private void computeViewport() {
        // Left and bottom start at Float.MAX_VALUE and right and top at Float.MIN_VALUE; each
        // point's x and y can then push an edge outward.
        viewport.set(Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);
        for (Line line : chartDataProvider.getLineChartData().getLines()) {
            for (PointValue value : line.getValues()) {
                if (value.getX() < viewport.left) {
                    viewport.left = value.getX();
                }
                if (value.getX() > viewport.right) {
                    viewport.right = value.getX();
                }
                if (value.getY() < viewport.bottom) {
                    viewport.bottom = value.getY();
                }
                if (value.getY() > viewport.top) {
                    viewport.top = value.getY();
                }
            }
        }
    }

    private boolean isVisible(Line line) {
        // A line counts as visible when it has points turned on or holds exactly one value.
        return line.hasPoints() || line.getValues().size() == 1;
    }

    private void applyLinePaint(Line line) {
        linePaint.setStrokeWidth(dpToPixel(this.context, line.getStrokeWidth()));
        linePaint.setColor(line.getColor());
        linePaint.setPathEffect(line.getPathEffect());
        // Clears any gradient shader the fill step left on the shared paint, so the stroke uses
        // the plain line colour.
        linePaint.setShader(null);
    }

    /**
     * Builds a cubic path through the line's values and draws it, filled first when the line is
     * filled; it needs at least one value. The values are copied so the virtual end points are not
     * added to the line itself.
     */
    private void drawSmoothCurve(Canvas canvas, Line line) {
        List<PointValue> values = new ArrayList<PointValue>();
        values.addAll(line.getValues());

        float lastX = Float.NaN;
        float lastY = Float.NaN;
        float currentX = Float.NaN;
        float currentY = Float.NaN;
        float nextX = Float.NaN;
        float nextY = Float.NaN;

        float lastRowX = Float.NaN;
        float lastRowY = Float.NaN;

        PointValue mPointValue = values.get(0);
        float firstY = mPointValue.getY();
        // Virtual point one column before the first, at the first value's height, so the curve
        // enters the first real point flat.
        PointValue firstPointValue = new PointValue(-1, firstY);
        values.add(0, firstPointValue);

        PointValue mPointValue1 = values.get((values.size() - 1));
        float lastValueY = mPointValue1.getY();
        // Virtual point after the last column
        PointValue lastPointValue = new PointValue(values.size() - 1, lastValueY);
        values.add(lastPointValue);

        int valueSize = values.size();
        // Keeps a sliding window of four screen points (two back, previous, current, next); the
        // NaN checks only fire on the first pass, because after each step the window shifts and
        // current takes next.
        for (int index = 0; index < valueSize; ++index) {
            if (Float.isNaN(currentX)) {
                mPointValue1 = values.get(index);
                currentX = computator.computeRawX(mPointValue1.getX());
                currentY = computator.computeRawY(mPointValue1.getY());
            }
            if (Float.isNaN(lastX)) {
                if (index > 0) {
                    mPointValue1 = values.get(index - 1);
                    lastX = computator.computeRawX(mPointValue1.getX());
                    lastY = computator.computeRawY(mPointValue1.getY());
                } else {
                    // No previous point: use the current one
                    lastX = currentX;
                    lastY = currentY;
                }
            }
            if (Float.isNaN(lastRowX)) {
                if (index > 1) {
                    mPointValue1 = values.get(index - 2);
                    lastRowX = computator.computeRawX(mPointValue1.getX());
                    lastRowY = computator.computeRawY(mPointValue1.getY());
                } else {
                    lastRowX = lastX;
                    lastRowY = lastY;
                }
            }
            // At the last point the next point repeats the current one, so the final segment's
            // second control point sits on the endpoint.
            if (index < valueSize - 1) {
                mPointValue1 = values.get(index + 1);
                nextX = computator.computeRawX(mPointValue1.getX());
                nextY = computator.computeRawY(mPointValue1.getY());
            } else {
                nextX = currentX;
                nextY = currentY;
            }

            if (index == 0) {
                linePath.moveTo(currentX, currentY);
            } else {
                // Control points follow the neighbouring points' direction: with x values 0, 10,
                // 20 and 30 for two back, previous, current and next, the first control x is 10 +
                // 0.16 * 20 = 13.2 and the second is 20 - 0.16 * 20 = 16.8.
                float firstDiffX = (currentX - lastRowX);
                float firstDiffY = (currentY - lastRowY);
                float secondDiffX = (nextX - lastX);
                float secondDiffY = (nextY - lastY);
                float firstControlPointX = lastX + (SMOOTHING * firstDiffX);
                float firstControlPointY = lastY + (SMOOTHING * firstDiffY);
                float secondControlPointX = currentX - (SMOOTHING * secondDiffX);
                float secondControlPointY = currentY - (SMOOTHING * secondDiffY);
                linePath.cubicTo(firstControlPointX, firstControlPointY,
                        secondControlPointX, secondControlPointY, currentX, currentY);

            }

            lastRowX = lastX;
            lastRowY = lastY;
            lastX = currentX;
            lastY = currentY;
            currentX = nextX;
            currentY = nextY;
        }
        // The fill runs before applyLinePaint, so it uses the paint as left by the previous
        // drawing, and the stroke settings are applied afterwards.
        if (line.isFilled()) {
            drawFillArea(canvas, line, values);
        }

        applyLinePaint(line);

        canvas.drawPath(linePath, linePaint);
        // linePath is shared across lines, so it is reset once each line is drawn.
        linePath.reset();
    }

    private void drawFillArea(Canvas canvas, Line line, List<PointValue> values) {
        int size = values.size();
        if (size < 2) {
            return;
        }
        float lineFirstX;
        float lineLastX;

        Rect contentRect = computator.getContentRect();
        float rawBaseValueY = computator.computeRawY(baselineValue);
        // The baseline's screen Y is clamped into the content rect: with top 10, bottom 200 and a
        // baseline at 250px, the fill closes at 200.
        rawBaseValueY = Math.min(contentRect.bottom, Math.max(rawBaseValueY, contentRect.top));

        PointValue mPointValue1 = values.get(0);
        lineFirstX = computator.computeRawX(mPointValue1.getX());

        mPointValue1 = values.get(size - 1);
        lineLastX = computator.computeRawX(mPointValue1.getX());

        Path fillPath = new Path();
        // Extends a copy of the curve down to the baseline at the last x, across to the first x
        // and back, so the area between curve and baseline is filled; the first and last x are the
        // virtual points'.
        fillPath.addPath(linePath);
        fillPath.lineTo(lineLastX, rawBaseValueY);
        fillPath.lineTo(lineFirstX, rawBaseValueY);
        fillPath.close();

        linePaint.setStyle(Paint.Style.FILL);
        Shader shader = null;
        if (line.isGradientFill()) {
            // Vertical gradient over the whole canvas height, from the start colour at the top to
            // the end colour at the bottom, mirrored beyond that.
            shader = new LinearGradient(0, 0, 0, canvas.getHeight(),
                    line.getGradientStartColor(), line.getGradientEndColor(),
                    Shader.TileMode.MIRROR);
        }
        linePaint.setShader(shader);
        canvas.drawPath(fillPath, linePaint);

        // Set style back to default stroke
        linePaint.setStyle(Paint.Style.STROKE);
    }

    private void drawTitleLabel(Canvas canvas) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        char[] labelCharArray = label.toCharArray();
        float textWidth = labelPaint.measureText(labelCharArray, 0, labelCharArray.length);
        float textHier = Math.abs(labelFontMetrics.ascent);
        RectF rectF = new RectF();
        rectF.left = contentMargin;
        // Box width is the text width plus one contentMargin, starting at contentMargin; centring
        // then puts the text start at 1.5 times contentMargin, 24dp for a 16dp margin.
        rectF.right = contentMargin + textWidth + contentMargin;
        rectF.top = labelTop;
        rectF.bottom = labelTop + labelHeight;

        // The box is filled with labelPaint's colour, and the text is drawn over it in
        // valueTextPaint's colour; both paints are 11sp, so the width measured with labelPaint
        // fits the drawn text.
        canvas.drawRoundRect(rectF, 4, 4, labelPaint);

        float textBaseLineX = (rectF.left + rectF.right) / 2 - textWidth / 2;
        // Baseline sits half the ascent below the box centre, raised by 1.8dp.
        float textBaseLineY = (rectF.top + rectF.bottom) / 2 + textHier / 2 - dpToPixel(this.context, 1.8f);
        canvas.drawText(label, textBaseLineX, textBaseLineY, valueTextPaint);
    }

    /**
     * When values[0] is present and values[1] is non-null, returns a dot, the fractional digits
     * and the unit, such as ".5" followed by the unit for {"65", "5"}; otherwise only the unit.
     */
    private String formatLabel(String[] values, String unit) {
        if (null != values[0] && values[0] != "0") {
            if (null != values[1]) {
                return "." + values[1] + unit;
            }
        }
        return unit;
    }

    /**
     * Draws a point's value text centred on rawX and, when drawChartPoint is true, the marker icon
     * and the touch area around it; text is only painted for state 1 points.
     */
    public void drawPointLabel(Canvas canvas, Line line, PointValue value, float rawX, float rawY, float offset, boolean drawChartPoint) {
        char[] valueCharArray;
        char[] labelCharArray;
        int valueFontHier;
        // unitTextPaint is reset to 11sp on every call, because the value paint size changes between
        // label kinds.
        unitTextPaint.setTextSize(spToPixel(this.context, 11));
        String plainRowText = ChartUtils2.formatValue(value.getY());
        // Custom-labelled points show the whole part at 16sp, with the label rebuilt by
        // formatLabel into the fraction that follows at 11sp; other points show the full formatted
        // value at 11sp.
        if (value.hasCustomLabel()) {
            mainTextPaint.setTextSize(spToPixel(this.context, 16));
            String[] myValues = ChartUtils2.splitValue(plainRowText);
            // Label is cleared before formatLabel reads it back as the unit.
            value.setLabel("");
            value.setLabel(formatLabel(myValues, value.getLabel()));
            value.setChars((null == myValues[0] ? "0" : myValues[0]).toCharArray());
        } else {
            mainTextPaint.setTextSize(spToPixel(this.context, 11));
            value.setChars(plainRowText.toCharArray());
        }
        mainTextPaint.setColor(line.getLabelColor());
        unitTextPaint.setColor(line.getLabelColor());
        mainTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // 画值
        valueCharArray = value.getChars();
        labelCharArray = value.getLabel().toCharArray();

        int markedHeight = 0;
        float markedWidth = 0;
        if (drawChartPoint) {
            markedWidth = markedIcon.getWidth();
            markedHeight = markedIcon.getHeight();
        }
        float mesureValueWidth = mainTextPaint.measureText(valueCharArray, 0, valueCharArray.length);
        float mesureLabelWidth = unitTextPaint.measureText(labelCharArray, 0, labelCharArray.length);
        // Despite its name this holds the total width of value plus unit, used to centre the text:
        // widths 30 and 14 put textX at rawX - 22.
        float mesureTextHeight = mesureValueWidth + mesureLabelWidth;
        mainTextPaint.getFontMetricsInt(valueFontMetrics);
        valueFontHier = Math.abs(valueFontMetrics.ascent);

        float textX = rawX - (mesureTextHeight / 2);
        float iconStartX = rawX - markedWidth / 2;
        // Right edge of the icon gets textPadding extra, so the touch area is wider on the right.
        float iconEndX = rawX + markedWidth / 2 + textPadding;
        float textY, iconStartY;
        // Values at or above the baseline label above the point; below it the baseline is pushed
        // down past the point by the offset, the ascent and textPadding.
        if (value.getY() >= baselineValue) {
            textY = rawY - offset;
            if (value.getState() == 1) {
                // For state 1 the icon sits above the text line, clearing its ascent and
                // labelSpacing; for other states no text is drawn, so it sits directly above the
                // label position.
                iconStartY = textY - valueFontHier - labelSpacing - markedHeight;
            } else {
                iconStartY = textY - markedHeight;
            }
        } else {
            textY = rawY + offset + valueFontHier + textPadding;
            if (value.getState() == 1) {
                // Below the baseline, the icon's top is placed further down past the text, by the
                // same steps as above.
                iconStartY = valueFontHier + textY + labelSpacing + markedHeight;
            } else {
                iconStartY = markedHeight + textY;
            }
        }
        if (drawChartPoint) {
            if (value.getState() == 1) {
                canvas.drawText(valueCharArray, 0, valueCharArray.length, textX, textY, mainTextPaint);
                canvas.drawText(labelCharArray, 0, labelCharArray.length, textX + mesureValueWidth, textY, unitTextPaint);
            }
            // Pads the icon bounds by 20px and extends them down to the point. checkTouch keeps
            // the selection while touches land here.
            touchArea.set(iconStartX - 20, iconStartY - 20, iconEndX + 20, rawY + 20);
            // The icon is drawn after the text, so it paints over any overlap.
            canvas.drawBitmap(markedIcon, iconStartX, iconStartY, mainTextPaint);
        } else {
            if (value.getState() == 1) {
                canvas.drawText(valueCharArray, 0, valueCharArray.length, textX, textY, mainTextPaint);
                canvas.drawText(labelCharArray, 0, labelCharArray.length, textX + mesureValueWidth, textY, unitTextPaint);
            }
        }
    }
}

/*
 * Renders line series onto a canvas. `draw` strokes a smooth cubic curve for each series that has
 * lines enabled, with an optional fill below it. It draws onto a cached bitmap once
 * `onChartSizeChanged` has allocated one, and otherwise draws directly on the canvas.
 * `drawUnclipped` adds a dashed marker and a value bubble above each point flagged as selected.
 * `checkTouch` hit-tests every visible point and records the hit in the shared `selectedValue`.
 * `onChartDataChanged` caches the fill base value and recomputes the maximum viewport from all
 * values. `linePaint` and `linePath` are shared between methods and mutated along the way, so the
 * order of steps inside each draw matters.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.quavolix.chartview.R;
import com.quavolix.chartview.model.BaseChartConfig;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.ChartRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import java.util.ArrayList;
import java.util.List;

import callback.OnUnRecordListener;
import provider.LineChartDataProvider;

/**
 * Line chart renderer.
 */
public class LineChartRenderer extends ChartRenderer {
    /**
     * Modes accepted by `drawPoints`; any other value makes it throw `IllegalStateException`.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_SELECTED = 1;
    /**
     * Fraction of the neighbour-to-neighbour difference used to place each cubic control point:
     * neighbours 200 px apart put a control point 32 px from its anchor.
     */
    private static final float smoothing = 0.16f;
    /**
     * Sets only the initial stroke width; `applyLinePaint` and `drawPointMarker` overwrite it per
     * draw.
     */
    private static final int strokeWidthDp = 3;
    private static final int pointRadiusDp = 4;
    private LineChartDataProvider dataProvider;
    private int touchSlop;
    /**
     * Built by `drawSmoothLine`, copied by `drawFillArea`, then reset after stroking so the next
     * series starts empty.
     */
    private Path linePath = new Path();
    private Paint linePaint = new Paint();
    private Paint pointPaint = new Paint();
    private Paint labelPaint = new Paint();
    private Paint subLabelPaint = new Paint();
    /**
     * White fill used for the hollow centres of point markers and highlights.
     */
    private Paint innerPaint;
    /**
     * Bound to `cacheBitmap` in `onChartSizeChanged`; until a bitmap exists, `draw` renders
     * straight to the view canvas.
     */
    private Canvas bitmapCanvas = new Canvas();
    private Bitmap cacheBitmap;
    /**
     * Reused bounds object refilled by `computeViewport` and handed to the computator as the
     * maximum viewport.
     */
    private Viewport viewport = new Viewport();
    /**
     * Filled once in the constructor from the text size set there; `drawValueBubble` reads only
     * the ascent.
     */
    protected Paint.FontMetricsInt labelMetrics = new Paint.FontMetricsInt();
    protected Paint.FontMetricsInt subLabelMetrics = new Paint.FontMetricsInt();

    /**
     * Data Y value down to which the fill area closes; copied from chart data in
     * `onChartDataChanged`, so it is 0 before the first data change.
     */
    private float baseValue;

    /**
     * Tolerance passed to `isWithinContentRect`, letting points just outside the content rect
     * still draw.
     */
    private int contentMargin;

    /**
     * When true, the marker of a selected first or last point is pushed outward by half of
     * `contentPadding`.
     */
    private boolean inset;
    private OnUnRecordListener formatter;

    // 气泡
    private final Bitmap hornBitmap;
    /**
     * Horn size in bitmap pixels; the bubble box is stacked above this height.
     */
    private float hornWidth;
    private float hornHeight;
    private int labelPaddingH;
    private int labelPaddingV;
    private int labelOffset;
    private int labelCornerRadius;

    /**
     * Converts every dp and sp size to pixels once, so later drawing uses plain pixel values.
     */
    public LineChartRenderer(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart);
        this.dataProvider = dataProvider;
        // 触摸的范围
        touchSlop = ChartUtils.dp2px(this.context, 4);

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(ChartUtils.dp2px(this.context, strokeWidthDp));

        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 11));
        // Metrics must be read after `setTextSize`, otherwise the ascent would belong to the
        // default size.
        labelPaint.getFontMetricsInt(labelMetrics);

        subLabelPaint.setAntiAlias(true);
        subLabelPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 12));
        subLabelPaint.getFontMetricsInt(subLabelMetrics);

        contentMargin = ChartUtils.dp2px(this.context, 2);

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.WHITE);

        // The horn bitmap is decoded once and reused for every bubble.
        hornBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jkty_pop_horn_red);
        hornWidth = hornBitmap.getWidth();
        hornHeight = hornBitmap.getHeight();
        labelPaddingH = ChartUtils.dp2px(this.context, 8);
        labelPaddingV = ChartUtils.dp2px(this.context, 5);
        labelOffset = ChartUtils.dp2px(this.context, 9);
        labelCornerRadius = ChartUtils.dp2px(this.context, 20);
    }

    /**
     * Draws a dashed line from the content bottom up to the point, then a white disc and a ring
     * stroked in `pointPaint`'s current colour, which `drawPoints` has set to the line colour. It
     * leaves `linePaint` at 1 dp width; `applyLinePaint` restores the width before the next
     * stroke.
     */
    private void drawPointMarker(Canvas canvas, Line line, PointValue pointValue, float x, float y, float pointRadius) {
        // 画一条虚线
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 1));
        linePaint.setStrokeWidth(ChartUtils.dp2px(context, 1));
        canvas.drawLine(x, computator.getContentRect().bottom, x, y, linePaint);
        // The dash effect is cleared so later strokes are not dashed.
        linePaint.setPathEffect(null);

        // 画一个小的空心圆
        canvas.drawCircle(x, y, ChartUtils.dp2px(context, line.getPointRadius()), innerPaint);
        pointPaint.setStyle(Paint.Style.STROKE);
        // This width is in raw pixels, not converted from dp.
        pointPaint.setStrokeWidth(line.getPointRadius() + 2);
        canvas.drawCircle(x, y, pointRadius, pointPaint);
    }

    /**
     * Walks every value, keeping `i` in step with the value index even for skipped points, because
     * `drawPointHighlight` compares it against `selectedValue`. Points outside the content rect
     * plus `contentMargin` are not drawn.
     */
    private void drawPoints(Canvas canvas, Line line, int lineIndex, int mode, boolean isWithAnimation) {
        pointPaint.setColor(line.getColor());
        // A fixed ring radius, independent of the line's own point radius.
        float pointRadius = ChartUtils.dp2pxFloat(this.context, 3.5f);
        int size = line.getValues().size();
        int i = 0;
        for (PointValue pointValue : line.getValues()) {
            float rawX = computePixelX(pointValue.getX());
            float rawY = computator.computeRawY(pointValue.getY());
            float rawZeroY = computator.computeRawY(0F);
            if (computator.isWithinContentRect(rawX, rawY, contentMargin)) {
                if (mode == MODE_NORMAL) {
                    //画线上点
                    if (!pointValue.isSelected()) {
                        i++;
                        continue;
                    }
                    // For example, with `inset` set and the first value selected, the marker x
                    // moves left by `contentPadding/2`; for the last value it moves right.
                    if (this.inset) { // 移动数据侧边时调整气泡的位置
                        if (i == 0) {
                            rawX -= contentPadding / 2;
                        } else if (i == size - 1) {
                            rawX += contentPadding / 2;
                        }
                    }
                    drawPointMarker(canvas, line, pointValue, rawX, rawY, pointRadius);
                    drawValueBubble(canvas, line, pointValue, rawX, rawY, pointRadius + labelGap, false);
                } else if (MODE_SELECTED == mode) {
                    drawPointHighlight(canvas, line, pointValue, rawX, rawZeroY, rawY, lineIndex, i);
                } else {
                    throw new IllegalStateException("Cannot process points in mode: " + mode);
                }
            }
            i++;
        }
    }

    /**
     * Draws the line as a smooth cubic path; an extra point is added before the first and after the last value.
     */
    private void drawSmoothLine(Canvas canvas, Line line) {
        // The values are copied so that adding the padding points leaves the line's own list
        // untouched. An empty list makes `get(0)` throw.
        List<PointValue> values = new ArrayList<>();
        values.addAll(line.getValues());
        float prevP2x = Float.NaN;
        float prevP2y = Float.NaN;
        float prevP3x = Float.NaN;
        float prevP3y = Float.NaN;
        float p2x = Float.NaN;
        float p2y = Float.NaN;
        float p3x = Float.NaN;
        float p3y = Float.NaN;

        float firstY = values.get(0).getY();
        // Padding point at x = -1 with the first Y value, so the first real segment gets a flat
        // incoming tangent.
        values.add(0, new PointValue(-1, firstY));
        float lastY = values.get(values.size() - 1).getY();
        // `size()-1` is evaluated after the first insertion, so with n values this point sits at x
        // = n. The padded size is n+2, and x = n equals `size-2`, which is the case
        // `computePixelXForIndex` special-cases.
        values.add(new PointValue(values.size() - 1, lastY));
        final int size = values.size();
        // Sliding window: `prevP3`=i-2, `prevP2`=i-1, `p2`=i, `p3`=i+1. The NaN sentinels trigger
        // lookups only on the first pass; afterwards the values shift down one slot per iteration.
        for (int i = 0; i < size; ++i) {
            if (Float.isNaN(p2x)) {
                PointValue point2 = values.get(i);
                p2x = computePixelXForIndex(point2.getX(), size);
                p2y = computator.computeRawY(point2.getY());
            }
            if (Float.isNaN(prevP2x)) {
                if (i > 0) {
                    PointValue point0 = values.get(i - 1);
                    prevP2x = computePixelXForIndex(point0.getX(), size);
                    prevP2y = computator.computeRawY(point0.getY());
                } else {
                    prevP2x = p2x;
                    prevP2y = p2y;
                }
            }
            if (Float.isNaN(prevP3x)) {
                if (i > 1) {
                    PointValue point1 = values.get(i - 2);
                    prevP3x = computePixelXForIndex(point1.getX(), size);
                    prevP3y = computator.computeRawY(point1.getY());
                } else {
                    prevP3x = prevP2x;
                    prevP3y = prevP2y;
                }
            }
            // At the last point `p3` equals `p2`, so the final tangent uses only `p2 - prevP2`.
            if (i < size - 1) {
                PointValue point3 = values.get(i + 1);
                p3x = computePixelXForIndex(point3.getX(), size);
                p3y = computator.computeRawY(point3.getY());
            } else {
                p3x = p2x;
                p3y = p2y;
            }
            if (i == 0) {
                linePath.moveTo(p2x, p2y);
            } else {
                // Control points are `prevP2 + (p2-prevP3)*s` and `p2 - (p3-prevP2)*s`. With x
                // values 0,100,200,300 this gives control x 132 and 168 for the segment from 100
                // to 200.
                linePath.cubicTo(
                        (p2x - prevP3x) * smoothing + prevP2x, (p2y - prevP3y) * smoothing + prevP2y, // 上一点
                        p2x - (p3x - prevP2x) * smoothing, p2y - (p3y - prevP2y) * smoothing,         // 当前点
                        p2x, p2y);
            }
            prevP3x = prevP2x;
            prevP3y = prevP2y;
            prevP2x = p2x;
            prevP2y = p2y;
            p2x = p3x;
            p2y = p3y;
        }

        // The fill is drawn before the stroke so the line sits on top, and before the reset
        // because it copies `linePath`.
        if (line.isFilled()) {
            drawFillArea(canvas, line, values);
        }

        applyLinePaint(line);
        canvas.drawPath(linePath, linePaint);
        linePath.reset();
    }

    /**
     * For the point matching `selectedValue`'s series and value index, draws a filled disc in the
     * highlight colour for type 0 with a white centre, then a bubble flagged as selected. Other
     * points get an unselected bubble, and only when labels are enabled.
     */
    private void drawPointHighlight(Canvas canvas, Line line, PointValue pointValue, float x, float zeroY, float y, int seriesIndex, int valueIndex) {
        int pointRadius = ChartUtils.dp2px(context, line.getPointRadius());
        if (selectedValue.getFirstIndex() == seriesIndex && selectedValue.getSecondIndex() == valueIndex) {

            if (pointValue.getType() == 0) {
                //线上选中点
                pointPaint.setColor(line.getHighlightColor());
                int mHeaderIndicatorSize = ChartUtils.dp2px(context, 5);
                canvas.drawCircle(x, y, mHeaderIndicatorSize, pointPaint);
                // Integer halving: a 15 px disc gets a 7 px white centre.
                canvas.drawCircle(x, y, mHeaderIndicatorSize / 2, innerPaint);
            }
            if (line.hasLabels() || line.hasPointLabels()) {
                drawValueBubble(canvas, line, pointValue, x, y, pointRadius + labelGap, true);
            }


        } else {
            if (line.hasLabels() || line.hasPointLabels()) {
                drawValueBubble(canvas, line, pointValue, x, y, pointRadius + labelGap, false);
            }
        }
    }

    /**
     * Looks up the series by `selectedValue`'s first index; an index outside the list throws.
     */
    private void drawSelectedSeries(Canvas canvas, boolean isWithAnimation) {
        int seriesIndex = selectedValue.getFirstIndex();
        Line line = dataProvider.getLineChartData().getLines().get(seriesIndex);
        drawPoints(canvas, line, seriesIndex, MODE_SELECTED, isWithAnimation);
    }

    /**
     * A hit is either inside a circle of radius r·√2, tested as squared distance ≤ 2r², or within
     * ±r horizontally and no higher than r above the point. With r=10, a touch 12 px to the side
     * at the same height gives 144 ≤ 200, which is a hit.
     */
    private boolean isTouchingPoint(float pixelX, float rawY, float touchX, float touchY, float pointRadius) {
        float dy = touchY - rawY;
        boolean isWithinVerticalRange = touchX >= pixelX - pointRadius && touchX <= pixelX + pointRadius;
        boolean onTheDot = (Math.pow(touchX - pixelX, 2) + Math.pow(dy, 2) <= Math.pow(pointRadius, 2) * 2);
        boolean onTheStem = touchY >= rawY - pointRadius;
        return onTheDot || (isWithinVerticalRange & onTheStem);
    }

    /**
     * The shader is cleared because `drawFillArea` may have left a gradient on the shared paint.
     */
    private void applyLinePaint(Line line) {
        linePaint.setStrokeWidth(ChartUtils.dp2pxFloat(context, line.getStrokeWidth()));
        linePaint.setColor(line.getColor());
        linePaint.setPathEffect(line.getPathEffect());
        linePaint.setShader(null);
    }

    /**
     * Returns the largest (point radius + 4) dp among visible series, converted to pixels, or 0
     * when none is visible.
     */
    private int computeMaxPointRadius() {
        int radius = 0;
        for (Line line : dataProvider.getLineChartData().getLines()) {
            if (isSeriesVisible(line)) {
                int lineRadius = line.getPointRadius() + 4;
                if (lineRadius > radius) {
                    radius = lineRadius;
                }
            }
        }
        return ChartUtils.dp2px(context, radius);
    }

    private void computeViewport() {
        // Left and bottom start at `Float.MAX_VALUE` so the first value lowers them; top holds the
        // largest Y and bottom the smallest.
        viewport.set(Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);

        for (Line line : dataProvider.getLineChartData().getLines()) {
            for (PointValue pointValue : line.getValues()) {
                if (pointValue.getX() < viewport.left) {
                    viewport.left = pointValue.getX();
                }

                if (pointValue.getX() > viewport.right) {
                    viewport.right = pointValue.getX();
                }

                if (pointValue.getY() < viewport.bottom) {
                    viewport.bottom = pointValue.getY();
                }

                if (pointValue.getY() > viewport.top) {
                    viewport.top = pointValue.getY();
                }
            }

        }
    }

    /**
     * A series with lines disabled still counts when it has exactly one value.
     */
    private boolean isSeriesVisible(Line line) {
        return line.hasLines() || line.getValues().size() == 1;
    }

    /**
     * Maps data x linearly into the content rect, inset by `contentPadding` on both sides. With
     * rect 0–1000, padding 50, viewport left 0 and width 10: x=5 gives 50 + 5·90 = 500.
     */
    private float computePixelX(float rawX) {
        Rect contentRect = computator.getContentRect();
        int left = contentRect.left + contentPadding;
        int right = contentRect.right - contentPadding;

        int width = right - left;
        float maxX = computator.getMaximumViewport().left;
        float xRatio = (rawX - maxX) * (width / computator.getMaximumViewport().width());
        return left + xRatio;
    }

    /**
     * `mode` carries the padded list size. The padding points (x = -1 and x = size-2) use the full
     * content width without padding; with rect 0–1000 and viewport width 10, x = -1 maps to -100.
     * All other x values use the padded mapping.
     */
    private float computePixelXForIndex(float indexX, int mode) {
        Rect contentRect = computator.getContentRect();
        int left = contentRect.left;
        int right = contentRect.right;
        float point;
        // 首尾补充的点按不含内边距的宽度计算
        if (indexX == -1) {
            point = (indexX - computator.getMaximumViewport().left) * ((right - left) / computator.getMaximumViewport().width());
        } else if (indexX == mode - 2) {
            point = (indexX - computator.getMaximumViewport().left) * ((right - left) / computator.getMaximumViewport().width());
        } else {
            point = (indexX - computator.getMaximumViewport().left) * (((right - contentPadding) - (left + contentPadding)) / computator.getMaximumViewport().width());
            left = contentRect.left + contentPadding;
        }
        return left + point;
    }

    /**
     * Closes a copy of the curve down to the base line at the padding points' x positions and
     * fills it. The base Y is clamped into the content rect, so a base value above or below the
     * visible range fills to the rect edge.
     */
    private void drawFillArea(Canvas canvas, Line line, List<PointValue> values) {
        int size = values.size();
        if (size < 2) {
            return;
        }
        final Rect contentRect = computator.getContentRect();
        // 平滑曲线底部坐标
        float rawZeroY = Math.min(contentRect.bottom,
                Math.max(computator.computeRawY(baseValue), contentRect.top));

        float firstX = computePixelXForIndex(values.get(0).getX(), size);
        float lastX = computePixelXForIndex(values.get(size - 1).getX(), size);

        final Path path = new Path();
        path.addPath(linePath);
        path.lineTo(lastX, rawZeroY);
        path.lineTo(firstX, rawZeroY);
        path.close();

        linePaint.setStyle(Paint.Style.FILL);
        // The gradient runs vertically over the whole canvas height, mirrored beyond it.
        linePaint.setShader(line.isGradientFill() ? new LinearGradient(0, 0, 0,
                canvas.getHeight(), line.getGradientStartColor(), line.getGradientEndColor(),
                Shader.TileMode.MIRROR) : null);
        canvas.drawPath(path, linePaint);
        // The paint is restored to stroke style for the curve drawn next.
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Stacks the bubble upward from the point: a gap of `labelOffset`, then the horn, then a
     * rounded box sized to the value text plus padding. The value text is drawn in white inside
     * the box, and the point's label is centred `labelOffset` above the box. The box uses the
     * chart's grid colour.
     */
    public void drawValueBubble(Canvas canvas, Line line, PointValue value, float x, float y, float offset, boolean selected) {
        BaseChartConfig data = dataProvider.getLineChartData();
        labelPaint.setColor(data.getGridColor());
        subLabelPaint.setColor(data.getColor());
        labelChars = value.getLabelChars();

        float width = labelPaint.measureText(labelChars, 0, labelChars.length);
        // Height uses the ascent only, so descenders are not counted in the box height.
        float height = Math.abs(labelMetrics.ascent);

        // Example: text width 40 px with 16 px horizontal padding gives a box 72 px wide.
        float frontW = width + labelPaddingH * 2;
        float frontH = height + labelPaddingV * 2;

        // 画小喇叭
        canvas.drawBitmap(hornBitmap, x - hornWidth / 2, y - labelOffset - hornHeight - 1, labelPaint);

        // 画气泡
        float rectTop = y - labelOffset - frontH - hornHeight;
        RectF rect = new RectF(x - frontW / 2, rectTop, x + frontW / 2, y - labelOffset - hornHeight);
        canvas.drawRoundRect(rect, labelCornerRadius, labelCornerRadius, labelPaint);

        // 画标签数值
        labelPaint.setColor(Color.WHITE);
        // The baseline is set half the ascent below the box centre and raised 3 px, so the digits
        // look vertically centred.
        canvas.drawText(labelChars, 0, labelChars.length, rect.centerX() - width / 2, rect.centerY() + height / 2 - 3, labelPaint);

        // 画子标签
        char[] subLabelChars = value.getLabel().toCharArray();
        // Leaves the shared `labelChars` holding the sub-label characters after this call.
        labelChars = subLabelChars;

        float subW = subLabelPaint.measureText(subLabelChars, 0, subLabelChars.length);
        float subH = Math.abs(subLabelMetrics.ascent);
        canvas.drawText(value.getLabel(), rect.centerX() - subW / 2, rectTop - labelOffset, subLabelPaint);
    }

    public void setInset(boolean inset) {
        this.inset = inset;
    }

    public void setFormatter(OnUnRecordListener formatter) {
        this.formatter = formatter;
    }

    /**
     * When a cache bitmap exists, it is cleared, the curves are drawn into it, and it is copied to
     * the view at (0,0). Points and bubbles come from `drawUnclipped` instead.
     */
    @Override
    public void draw(Canvas canvas) {
        LineChartData chartData = dataProvider.getLineChartData();
        Canvas drawCanvas;

        if (cacheBitmap != null) {
            drawCanvas = bitmapCanvas;
            drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        } else {
            drawCanvas = canvas;
        }

        for (Line line : chartData.getLines()) {
            if (line.hasLines()) {
                drawSmoothLine(drawCanvas, line);
            }
        }

        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
    }

    /**
     * A touch outside `touchArea` clears the selection first. Every visible point is then tested,
     * and each hit overwrites the selection, so the last hit in series-then-value order wins.
     */
    @Override
    public boolean checkTouch(float touchX, float touchY) {
        // 触摸点不在图表区域内时清除选中
        if (!touchArea.contains(touchX, touchY)) {
            selectedValue.clear();
        }

        // 寻找触摸的点并且设置成选中状态
        int seriesIndex = 0;
        for (Line line : dataProvider.getLineChartData().getLines()) {
            if (isSeriesVisible(line)) {
                int pointRadius = ChartUtils.dp2px(context, line.getPointRadius());
                int valueIndex = 0;

                for (PointValue pointValue : line.getValues()) {
                    // The hit radius is the line's point radius plus the 4 dp touch slop.
                    if (isTouchingPoint(computePixelX(pointValue.getX()), computator.computeRawY(pointValue.getY()), touchX, touchY, pointRadius + touchSlop)) {
                        selectedValue.set(seriesIndex, valueIndex, SelectedValue.SelectedValueType.LINE);
                    }
                    valueIndex++;
                }
            }
            seriesIndex++;
        }
        return hasSelection();
    }

    /**
     * Runs only when viewport calculation is enabled; the current viewport is set again after the
     * maximum changes.
     */
    @Override
    public void onChartViewportChanged() {
        if (isViewportCalculationEnabled) {
            computeViewport();
            computator.setMaxViewport(viewport);
            computator.setCurrentViewport(computator.getCurrentViewport());
        }
    }

    /**
     * Points and bubbles are drawn here so they are not cut off at the content edge.
     */
    @Override
    public void drawUnclipped(Canvas canvas) {
        LineChartData lineChartData = dataProvider.getLineChartData();
        boolean isWithAnimation = !hasSelection();
        int lineIndex = 0;
        for (Line line : lineChartData.getLines()) {
            if (isSeriesVisible(line)) {
                drawPoints(canvas, line, lineIndex, MODE_NORMAL, isWithAnimation);
            }
            lineIndex++;
        }
    }

    /**
     * A bitmap is allocated only when both dimensions are positive; otherwise any previous bitmap
     * stays in use.
     */
    @Override
    public void onChartSizeChanged() {
        if (computator.getChartWidth() > 0 && computator.getChartHeight() > 0) {
            cacheBitmap = Bitmap.createBitmap(computator.getChartWidth(), computator.getChartHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas.setBitmap(cacheBitmap);
        }
    }

    /**
     * The base class runs first, then the fill base value and viewport bounds are refreshed from
     * the new data.
     */
    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        this.baseValue = dataProvider.getLineChartData().getBaseValue();
        onChartViewportChanged();
    }
}

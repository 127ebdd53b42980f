/*
 * Draws one or more line series onto a chart canvas and handles taps on their points. draw()
 * strokes each line as a cubic curve, step line or straight polyline into an offscreen cache
 * bitmap when one exists, adds a gradient or banded fill, then lets an overlay draw on top;
 * drawUnclipped() then draws point markers and value labels, and draws the selected point larger
 * with an icon and dashed vertical guides. checkTouch() hit-tests markers and the label area of
 * the last selection to update the inherited selectedValue, which the next drawUnclipped() reads.
 * onChartSizeChanged() must run before the cache bitmap exists, and onChartDataChanged() refreshes
 * the baseline and the auto-computed viewport.
 */
package com.oblatia.tools.dratevioWeight.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.ChartRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.tools.dratevioWeight.R;
import com.oblatia.tools.dratevioWeight.utils.WeightBitmapUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import provider.LineChartDataProvider;
import listener.ChartOverlayListener;
import listener.PointSelectionHelper;
import listener.PointTouchHelper;

/**
 * Renderer built on the chart library's ChartRenderer; it reads series from the data provider and
 * converts data values to pixels through the inherited computator.
 */
public class LineChartRenderer extends ChartRenderer {

    private static final int LABEL_OFFSET_DP = 4;
    private static final int MODE_NONE = 0;
    private static final int MODE_SELECTED = 1;
    private static final int MODE_SINGLE = 1;
    public static final int TEXT_SIZE_LARGE = 13;
    /**
     * Data-space y that splits labels above or below their point and that the gradient fill runs
     * down to; set from the chart data in onChartDataChanged.
     */
    public float baselineValue;
    /**
     * Offscreen target for draw(); null until onChartSizeChanged sees a positive chart size, and
     * draw() then paints straight onto the given canvas.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * Receives the position and size of the icon drawn beside a selected value label.
     */
    private ChartCallback labelListener;
    /**
     * Sizing switch: 1 gives smaller markers, text and icons and a lower curve tension; 3 draws
     * selected labels as plain text with no icon.
     */
    private int chartType;
    /**
     * Shared path for the line being drawn; each draw routine fills it, strokes it, may extend it
     * into a fill shape, then resets it.
     */
    private Path linePath = new Path();

    private Bitmap valueIcon;
    private Paint linePaint;
    private Paint pointPaint;
    private int pointSize;
    /**
     * Closed band shape built across two calls of drawCurvedArea: the forward curve of one line
     * plus the reversed curve of the next.
     */
    private Path fillTopPath;
    /**
     * Straight-segment polyline through the first filled line's points, stroked dashed.
     */
    private Path fillCurvePath;
    /**
     * Straight-segment polyline through the second filled line's points in reverse, stroked
     * dashed.
     */
    private Path fillBottomPath;
    private Path guideTopPath;
    private Path guideBottomPath;
    private float curveTension;
    private Paint fillPaint;
    private Paint strokeDashPaint;
    private Paint labelPaint;
    private Paint guideTopPaint;
    private Paint guideBottomPaint;
    private Bitmap iconBitmap;
    /**
     * Flips on each drawCurvedArea call, so that filled cubic lines are handled in pairs: the
     * first builds paths, the second closes and paints them.
     */
    private boolean fillReversed = false;
    /**
     * Source of the LineChartData that every draw, touch and viewport routine reads.
     */
    private LineChartDataProvider chart;

    private PointSelectionHelper pointListener;
    private PointTouchHelper pointAnimator;
    private ChartOverlayListener overlayDrawer;

    private float viewportMinX;
    private float viewportMaxX;
    private boolean autoScale;
    /**
     * Data-space x whose point gets dashed guide lines in drawPoint; it is matched by exact float
     * equality.
     */
    private float selectedX;
    private float scaleY;
    /**
     * Pixel y where the fill gradient begins; drawCurvedLine lowers it to the smallest point y it
     * meets, and this is the only place it is changed after construction.
     */
    private float gradientStartY;
    private float labelMargin;
    private float labelPadding;
    private float labelTextSize;

    private final Drawable fadeDrawable;

    /**
     * Scratch viewport that computeAutoViewport fills and onChartViewportChanged hands to the
     * computator.
     */
    private Viewport viewport;

    /**
     * Pixel margin by which a point may fall outside the content rect and still be drawn by
     * drawPoints.
     */
    private int touchRadius;

    private Rect tempRect;

    /** Extra room, in px, left free at the start (left) and end (right) of the content rect. */
    private int paddingStart;
    private int paddingEnd;


    /**
     * Sets up paints and paths, sizes everything in pixels from the inherited density, and
     * attaches the two point helpers to this renderer.
     */
    public LineChartRenderer(Context context, ChartView chartView, LineChartDataProvider lineChart, int chartType) {
        super(context, chartView);
        this.fillPaint = new Paint();
        this.fillTopPath = new Path();
        this.fillCurvePath = new Path();
        this.fillBottomPath = new Path();
        this.guideTopPath = new Path();
        this.guideBottomPath = new Path();
        this.strokeDashPaint = new Paint();
        // Negative infinity matches no finite x, so no guide lines appear until setSelectedX is
        // called.
        this.selectedX = Float.NEGATIVE_INFINITY;
        // Large starting value that any on-screen point y is smaller than, so the first curve
        // point replaces it.
        this.gradientStartY = 2.1474836E9F;
        this.guideTopPaint = new Paint();
        this.guideBottomPaint = new Paint();
        this.linePaint = new Paint();
        this.pointPaint = new Paint();
        this.labelPaint = new Paint();
        this.autoScale = false;
        this.tempRect = new Rect();
        this.cacheCanvas = new Canvas();
        this.viewport = new Viewport();
        this.chart = lineChart;
        this.chartType = chartType;
        float density = this.density;
        // Extra marker radius added to the selected point and to the touch radius: 2dp for chart
        // type 1, else 6dp (18px at density 3).
        this.pointSize = (chartType == 1) ? ChartUtils.dp2px(density, 2) : ChartUtils.dp2px(density, 6);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setStrokeWidth((float) ChartUtils.dp2px(this.density, 1));
        this.touchRadius = ChartUtils.dp2px(this.density, 2);
        this.labelMargin = this.density * 10.0f;
        this.labelPadding = this.density * 4.0f;
        this.labelTextSize = this.density * 10.0f;
        this.mainTextPaint.setTextSize(this.labelTextSize);
        this.labelGap = ChartUtils.dp2px(this.density, 4);
        // Fraction of the neighbouring points' spread used to place Bezier control points; a
        // larger value gives rounder curves.
        this.curveTension = (chartType == 1) ? 0.18f : 0.2f;
        this.fadeDrawable = ContextCompat.getDrawable(context, R.drawable.fade_red);
        this.pointListener = new PointSelectionHelper();
        // Both helpers get a reference back to this renderer; drawCurvedLine later feeds them
        // points on every draw.
        this.pointListener.attach(this);
        this.pointAnimator = new PointTouchHelper();
        this.pointAnimator.attach(this);
    }

    /**
     * Draws the value of one point, rounded to one decimal, above the point when its y is at or
     * above baselineValue and below it otherwise. A selected point gets larger text in the line
     * color plus an icon; an unselected one gets 10dp text in the skin's color. The label bounds,
     * grown by 5dp on each side, are saved on the point so checkTouch can detect taps on the
     * selected label.
     */
    private void drawValueLabel(Canvas canvas, Line line, PointValue point, float cx, float cy, float radius, boolean selected) {
        String text = point.getY() + "";
        if (selected) {
            // The point's tag must be an Integer; it picks which small icon bitmap is loaded.
            Bitmap bitmap = WeightBitmapUtils.getMiniEditBitmap(this.context, (Integer) point.tag);
            valueIcon = bitmap;
            this.mainTextPaint.setTextSize(this.chartType == 1 ? this.density * 14 : this.density * 20);
            this.mainTextPaint.setColor(line.getColor());
        } else {
            this.mainTextPaint.setTextSize(this.density * 10);
            this.mainTextPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_d));
        }
        // The stored label is the raw float text, such as "72.25", while the text drawn below is
        // the rounded value.
        point.setLabel(text.toCharArray());
        point.setDisplayLabel(point.getLabel());
        this.mainTextPaint.setTypeface(Typeface.defaultFromStyle(0));
        // The float is widened to double and rounded half-up to one decimal: 72.25 gives "72.3",
        // and 70 gives "70.0" because the result goes back through a double.
        BigDecimal bd = new BigDecimal((double) point.getY());
        char[] weight_text = (bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "").toCharArray();
        // A selected label without showIcon reserves room for the edit icon after the text; a
        // showIcon label is sized to its icon bitmap instead.
        float pointValueWidth = (selected && !point.showIcon) ? valueIcon.getWidth() : 0;
        float textWidth, textHeight;
        if (selected && point.showIcon) {
            this.iconBitmap = WeightBitmapUtils.loadIconBitmap(this.context, (Integer) point.tag, this.chartType == 1 ? 0 : 24);
            textWidth = this.iconBitmap.getWidth();
            textHeight = this.iconBitmap.getHeight();
        } else {
            // Height comes from the text size rather than measured glyph bounds; the text is drawn
            // with its baseline at textTop plus this height.
            textHeight = (int) (selected ? (this.chartType == 1 ? this.density * 14 : this.density * 20) : this.density * 10);
            textWidth = this.mainTextPaint.measureText(weight_text, 0, weight_text.length) + pointValueWidth;
        }
        float textLeft, textBottom, textTop, textRight;
        textLeft = cx - (textWidth / 2);
        textRight = cx + (textWidth / 2);

        // Labels go above the marker with a 4dp gap for chart type 1 or 8dp otherwise. For
        // example, at density 3 with a selected type-2 label (60px) and a 30px radius, textTop is
        // cy minus 30 minus 60 minus 24, that is cy minus 114.
        if (point.getY() >= baselineValue) {
            textTop = (cy - radius - textHeight) - ChartUtils.dp2px(this.density, this.chartType == 1 ? 4 : 8);
            textBottom = textTop + textHeight;
        } else {
            textTop = cy + radius + ChartUtils.dp2px(this.density, 8);
            textBottom = cy + radius + textHeight;
        }
        this.labelRect.set(textLeft, textTop, textRight, textBottom);
        // The hit area is the label rectangle grown by 5dp per side, about 15px at density 3.
        RectF rectF = new RectF(this.labelRect);
        rectF.top -= (float) ChartUtils.dp2px(this.density, 5);
        rectF.bottom += (float) ChartUtils.dp2px(this.density, 5);
        rectF.left -= (float) ChartUtils.dp2px(this.density, 5);
        rectF.right += (float) ChartUtils.dp2px(this.density, 5);
        point.labelRect.set(rectF);
        // Unselected labels, and every label on chart type 3, draw only text, and nothing at all
        // when showIcon is set.
        if (!selected || this.chartType == 3) {
            if (!point.showIcon) {
                // draw text
                canvas.drawText(weight_text, 0, weight_text.length, textLeft, textTop + textHeight, this.mainTextPaint);
            }
        } else {
            // draw icon
            int iconWidth, iconHeight;
            float ediX, ediY;
            // Without showIcon, the edit icon is right-aligned in the label, and its bottom sits
            // 1dp below the text baseline.
            if (!point.showIcon) {
                iconWidth = this.valueIcon.getWidth();
                iconHeight = this.valueIcon.getHeight();
                ediX = this.labelRect.right - this.valueIcon.getWidth();
                ediY = (int) (this.labelRect.top + textHeight - ((float) this.valueIcon.getHeight()) + ((float) ChartUtils.dp2px(this.density, 1)));
                canvas.drawBitmap(this.valueIcon, textRight - valueIcon.getWidth(), ediY, new Paint());
                // draw text
                canvas.drawText(weight_text, 0, weight_text.length, textLeft, textTop + textHeight, this.mainTextPaint);
            } else {
                iconWidth = this.iconBitmap.getWidth();
                iconHeight = this.iconBitmap.getHeight();
                ediX = this.labelRect.left;
                ediY = this.labelRect.top;
                canvas.drawBitmap(this.iconBitmap, textLeft, textTop, this.mainTextPaint);
            }
            // The listener is told where the icon was drawn, in whole pixels, which can serve as a
            // tap target outside this class.
            if (this.labelListener != null) {
                this.labelListener.onBoundsChanged((int) ediX, (int) ediY, iconWidth, iconHeight);
            }

        }
    }


    /**
     * Strokes a smooth curve through the first i points of the line, where break points cut the
     * curve and drawGapSegments bridges them with straight lines. It also hands each point to the
     * overlay, selection and touch helpers, and lowers gradientStartY before an optional gradient
     * fill.
     */
    private void drawCurvedLine(Canvas canvas, Line line, int i) {
        List<Float> listX = new ArrayList();
        List<Float> listY = new ArrayList();
        float x0 = Float.NaN;
        float x1 = Float.NaN;
        float x2 = Float.NaN;
        float y0 = Float.NaN;
        float y1 = Float.NaN;
        float y2 = Float.NaN;
        List<Integer> countNoDatePositon = new ArrayList();
        boolean start = false;

        // In the sliding window, x2/y2 is the point before the previous, x0/y0 the previous, x1/y1
        // the current and x3/y3 the next, all in pixels.
        for (int n = 0; n < i; ++n) {
            boolean isBreak = line.getValues().get(n).isBreak();
            boolean isOverlayPoint = line.getValues().get(n).hasOverlay();
            // Break indices are collected so that drawGapSegments can join the points on either
            // side of them.
            if (isBreak) {
                countNoDatePositon.add(n);
            }

            // Points flagged for the overlay are queued only when an overlay drawer is set; every
            // point goes to the selection helper, and only label-visible points go to the touch
            // helper.
            if (isOverlayPoint && this.overlayDrawer != null) {
                this.overlayDrawer.addPoint(line.getValues().get(n));
            }

            if (this.pointListener != null) {
                this.pointListener.addPoint(line.getValues().get(n));
            }

            if (this.pointAnimator != null && line.getValues().get(n).isLabelVisible()) {
                this.pointAnimator.addPoint(line.getValues().get(n));
            }
            float rawX;
            // These NaN checks only fire on the first pass; later passes fill the window by
            // shifting the values down at the end of the loop.
            if (Float.isNaN(x1)) {
                rawX = line.getValues().get(n).getX();
                rawX = this.computator.computeRawX(rawX);
                float rawY = line.getValues().get(n).getY();
                rawY = this.computator.computeRawY(rawY);
                x1 = rawX;
                y1 = rawY;
            }

            if (Float.isNaN(x0)) {
                if (n > 0) {
                    rawX = line.getValues().get(n - 1).getX();
                    rawX = this.computator.computeRawX(rawX);
                    float rawY = line.getValues().get(n - 1).getY();
                    rawY = this.computator.computeRawY(rawY);
                    x0 = rawX;
                    y0 = rawY;
                } else {
                    x0 = x1;
                    y0 = y1;
                }
            }

            if (Float.isNaN(x2)) {
                if (n > 1) {
                    rawX = line.getValues().get(n - 2).getX();
                    rawX = this.computator.computeRawX(rawX);
                    float rawY = line.getValues().get(n - 2).getY();
                    rawY = this.computator.computeRawY(rawY);
                    x2 = rawX;
                    y2 = rawY;
                } else {
                    x2 = x0;
                    y2 = y0;
                }
            }

            float x3;
            float y3;
            // At the last point there is no next point, so the current point stands in for it.
            if (n < i - 1) {
                rawX = line.getValues().get(n + 1).getX();
                rawX = this.computator.computeRawX(rawX);
                float rawY = line.getValues().get(n + 1).getY();
                rawY = this.computator.computeRawY(rawY);
                x3 = rawX;
                y3 = rawY;
            } else {
                x3 = x1;
                y3 = y1;
            }

            // Smaller pixel y is higher on screen, so this keeps the topmost curve point as the
            // gradient start.
            if (this.gradientStartY > y1) {
                this.gradientStartY = y1;
            }

            if (n == 0) {
                this.linePath.moveTo(x1, y1);
            } else if (isBreak || start) {
                this.linePath.moveTo(x1, y1);
                start = false;
            } else {
                // Control points follow a Catmull-Rom-like rule. With tension 0.2, p2=(0,100),
                // p0=(10,80), p1=(20,60) and p3=(30,70), c1 is (14,72) and c2 is (16,62).
                float controlTemp = this.curveTension;
                float controlX1 = x0 + (x1 - x2) * controlTemp;
                float controlY1 = y0 + (y1 - y2) * controlTemp;
                float controlX2 = x1 - (x3 - x0) * controlTemp;
                float controlY2 = y1 - controlTemp * (y3 - y0);
                // Segments with equal y are drawn straight, so the control points cannot make a
                // level run bulge.
                if (y1 != y0) {
                    this.linePath.cubicTo(controlX1, controlY1, controlX2, controlY2, x1, y1);
                } else {
                    this.linePath.lineTo(x1, y1);
                }
            }
            // Every point is recorded, breaks included, so list positions match value indices for
            // drawGapSegments.
            listX.add(x1);
            listY.add(y1);
            if (isBreak) {
                start = true;
            }
            x2 = x0;
            x0 = x1;
            x1 = x3;
            y2 = y0;
            y0 = y1;
            y1 = y3;
        }
        // Gap bridges are stroked before the curve with the same paint; the fill is added last
        // because it extends linePath into a closed shape.
        drawGapSegments(canvas, countNoDatePositon, listX, listY);
        canvas.drawPath(this.linePath, this.linePaint);
        if (line.isFilled())
            this.drawFillGradient(canvas, line);
        this.linePath.reset();
    }

    /**
     * Joins the points in list order with straight segments and may add the gradient fill.
     */
    private void drawStraightLine(Canvas canvas, Line line) {
        updatePaints(line);
        int n = 0;
        for (PointValue value : line.getValues()) {
            float x = value.getX();
            x = this.computator.computeRawX(x);
            float temp = value.getY();
            temp = this.computator.computeRawY(temp);
            if (n == 0) {
                this.linePath.moveTo(x, temp);
            } else {
                this.linePath.lineTo(x, temp);
            }
            ++n;
        }
        canvas.drawPath(this.linePath, this.linePaint);
        if (line.isFilled())
            this.drawFillGradient(canvas, line);
        this.linePath.reset();
    }

    /**
     * Draws markers and labels for the line's points that lie inside the content rect plus
     * touchRadius. Mode 0 draws plain markers with optional labels; mode 1 passes each point to
     * drawSelectedPoint along with its line index (positionX) and point index. Any other mode
     * throws.
     */
    private void drawPoints(Canvas canvas, Line line, int positionX, int i, boolean isShowValue) {
        this.updateLabelPaint(line);
        this.pointPaint.setColor(line.getPointColor());
        int n = 0;
        for (PointValue value : line.getValues()) {
            // A filled line with fewer than two points draws no markers, matching drawFillGradient
            // and drawCurvedArea, which need two points.
            if (line.isFilled() && line.getValues().size() < 2) {
                return;
            }

            int pointRadius = ChartUtils.dp2px(this.density, line.getPointRadius());
            float rawX = value.getX();
            rawX = this.computator.computeRawX(rawX);
            float rawY = value.getY();
            rawY = this.computator.computeRawY(rawY);
            if (this.computator.isWithinContentRect(rawX, rawY, this.touchRadius)) {
                if (i == 0) {
                    drawPoint(canvas, line, value, rawX, rawY, (float) pointRadius, false);
                    if (isShowValue)
                        this.drawValueLabel(canvas, line, value, rawX, rawY, (float) pointRadius, false);
                    else if (this.chartType != 1) {
                        try {
                            int selectLineIndex = this.selectedValue.getFirstIndex();
                            if (selectLineIndex >= 0) {
                                Line selectedLine = getChart().getLineChartData().getLines().get(selectLineIndex);
                                float selectedValue = selectedLine.getValues().get(this.selectedValue.getSecondIndex()).getX();
                                float selectedValue1 = selectedLine.getValues().get(this.selectedValue.getSecondIndex()).getY();
                                // The match is by value, not index, so another point with the same
                                // x and y also skips its label.
                                int eqValue = selectedValue == value.getX() && selectedValue1 == value.getY() ? 0 : 1;
                                if (eqValue == 1) {
                                    drawValueLabel(canvas, line, value, rawX, rawY, (float) pointRadius, false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (1 == i) {
                    this.drawSelectedPoint(canvas, line, value, rawX, rawY, positionX, n);
                } else if (i != 0) {
                    throw new IllegalStateException("Cannot process points in mode: " + i);
                }
            }
            ++n;
        }
    }

    /**
     * Draws straight lines across runs of break indices, from the point before each run to the
     * point after it. For breaks [3] in six points it joins points 2 and 4; for [3,4] it joins 2
     * and 5. A run that starts at index 0 or ends at the last index is not bridged.
     */
    private void drawGapSegments(Canvas canvas, List<Integer> missingPoint, List<Float> xSeries, List<Float> ySeries) {
        int index;
        Path gapPath = new Path();
        index = 0;
        while (index < missingPoint.size()) {
            int runLength;
            runLength = 1;
            int end = index;
            // Extends end while indices are consecutive; runLength counts the run.
            if (index < missingPoint.size() - 1) {
                end = index + 1;
                do {
                    if (missingPoint.get(end) != missingPoint.get(end - 1) + 1) {
                        break;
                    }
                    ++runLength;
                    ++end;
                } while (end < missingPoint.size());
            }

            if (runLength >= 2) {
                int last = end - 1;
                if (missingPoint.get(last) != xSeries.size() - 1) {
                    if (missingPoint.get(index) != 0) {
                        gapPath.moveTo(xSeries.get(missingPoint.get(index) - 1), ySeries.get(missingPoint.get(index) - 1));
                        gapPath.lineTo(xSeries.get(missingPoint.get(last) + 1), ySeries.get(missingPoint.get(last) + 1));
                        canvas.drawPath(gapPath, this.linePaint);
                        gapPath.reset();
                    }
                    // Jumps to the run's last entry so that the index++ below moves past the whole
                    // run; this jump is skipped when the run ends at the last point.
                    index = last;
                }

            } else if (missingPoint.get(index) != xSeries.size() - 1 && missingPoint.get(index) != 0) {
                gapPath.moveTo(xSeries.get(missingPoint.get(index) - 1), ySeries.get(missingPoint.get(index) - 1));
                gapPath.lineTo(xSeries.get(missingPoint.get(index) + 1), ySeries.get(missingPoint.get(index) + 1));
                canvas.drawPath(gapPath, this.linePaint);
                gapPath.reset();

            }
            index++;
        }

    }

    /**
     * For cubic lines: a filled line becomes half of a banded area, and an unfilled one is drawn
     * as a curve.
     */
    private void drawArea(Canvas canvas, Line line) {
        updatePaints(line);
        int i = line.getValues().size();
        if (line.isFilled()) {
            drawCurvedArea(canvas, line, i);
        } else {
            drawCurvedLine(canvas, line, i);
        }
    }

    /**
     * Draws a step line: each new point first moves horizontally at the previous y, then
     * vertically. Points (0,10) and (5,20) give moveTo(0,10), lineTo(5,10), lineTo(5,20).
     */
    private void drawStepLine(Canvas canvas, Line line) {
        updatePaints(line);
        float s = 0.0f;
        int n = 0;
        float t = 0.0f;
        for (PointValue value : line.getValues()) {
            s = value.getX();
            s = this.computator.computeRawX(s);
            float y = value.getY();
            y = this.computator.computeRawY(y);
            if (n == 0) {
                this.linePath.moveTo(s, y);
            } else {
                this.linePath.lineTo(s, t);
                this.linePath.lineTo(s, y);
            }
            ++n;
            t = y;
        }
        canvas.drawPath(this.linePath, this.linePaint);
        if (line.isFilled())
            this.drawFillGradient(canvas, line);
        this.linePath.reset();
    }

    /**
     * Builds the band between two consecutive filled cubic lines, taking them in pairs through
     * fillReversed. The first call traces the line's curve forward into fillTopPath and its
     * straight polyline into fillCurvePath. The second traces the next line backwards onto the
     * same fillTopPath, then closes, fills and strokes the paths.
     */
    private void drawCurvedArea(Canvas canvas, Line line, int i) {
        // Callers only pass filled lines, so this requires at least two points; smaller lines are
        // skipped without toggling fillReversed.
        if (!line.isFilled() || i >= 2) {
            int checkpoint = canvas.save();
            // Clipping keeps curve overshoot inside the content rect; restoreToCount below removes
            // the clip.
            canvas.clipRect(this.computator.getContentRect().left, this.computator.getContentRect().top, this.computator.getContentRect().right, this.computator.getContentRect().bottom);
            if (!this.fillReversed) {
                float x0 = Float.NaN;
                float x1 = Float.NaN;
                float x2 = Float.NaN;
                float y0 = Float.NaN;
                float y1 = Float.NaN;
                float y2 = Float.NaN;
                for (int n = 0; n < i; n++) {
                    if (Float.isNaN(x1)) {
                        x1 = line.getValues().get(n).getX();
                        x1 = this.computator.computeRawX(x1);
                        y1 = line.getValues().get(n).getY();
                        y1 = this.computator.computeRawY(y1);
                    }
                    if (Float.isNaN(x0)) {
                        if (n > 0) {
                            x0 = line.getValues().get(n - 1).getX();
                            x0 = this.computator.computeRawX(x0);
                            y0 = line.getValues().get(n - 1).getY();
                            y0 = this.computator.computeRawY(y0);
                        } else {
                            x0 = x1;
                            y0 = y1;
                        }
                    }
                    if (Float.isNaN(x2)) {
                        if (n > 1) {
                            float x22 = line.getValues().get(n - 2).getX();
                            x22 = this.computator.computeRawX(x22);
                            float y22 = line.getValues().get(n - 2).getY();
                            y22 = this.computator.computeRawY(y22);
                            x2 = x22;
                            y2 = y22;
                        } else {
                            x2 = x0;
                            y2 = y0;
                        }
                    }
                    float x3;
                    float y3;
                    if (n < i - 1) {
                        x3 = line.getValues().get(n + 1).getX();
                        x3 = this.computator.computeRawX(x3);
                        y3 = line.getValues().get(n + 1).getY();
                        y3 = this.computator.computeRawY(y3);
                    } else {
                        x3 = x1;
                        y3 = y1;
                    }
                    if (n == 0) {
                        this.fillTopPath.moveTo(x1, y1);
                        this.fillCurvePath.moveTo(x1, y1);
                    } else {
                        float controlTemp = this.curveTension;
                        float controlX1 = x0 + (x1 - x2) * controlTemp;
                        float controlY1 = y0 + (y1 - y2) * controlTemp;
                        float controlX2 = x1 - (x3 - x0) * controlTemp;
                        float controlY2 = y1 - controlTemp * (y3 - y0);
                        // The dashed polyline follows straight segments while fillTopPath follows
                        // the curve, so the dashes show the straight joins under the curve.
                        this.fillCurvePath.lineTo(x1, y1);
                        this.fillTopPath.cubicTo(controlX1, controlY1, controlX2, controlY2, x1, y1);
                    }
                    x2 = x0;
                    x0 = x1;
                    x1 = x3;
                    y2 = y0;
                    y0 = y1;
                    y1 = y3;
                }
                // Paths stay unpainted until the partner line arrives on the next call.
                this.fillReversed = true;
            } else {
                // Runs from the last point to the first with the window mirrored, so x0 is the
                // point after and x3 the point before.
                float x0 = Float.NaN;
                float x1 = Float.NaN;
                float x2 = Float.NaN;
                float y0 = Float.NaN;
                float y1 = Float.NaN;
                float y2 = Float.NaN;
                for (int n = i - 1; n >= 0; n--) {
                    if (Float.isNaN(x1)) {
                        x1 = line.getValues().get(n).getX();
                        x1 = this.computator.computeRawX(x1);
                        y1 = line.getValues().get(n).getY();
                        y1 = this.computator.computeRawY(y1);
                    }
                    if (Float.isNaN(x0)) {
                        if (n < i - 1) {
                            float x02 = line.getValues().get(n + 1).getX();
                            x02 = this.computator.computeRawX(x02);
                            float y02 = line.getValues().get(n + 1).getY();
                            y02 = this.computator.computeRawY(y02);
                            x0 = x02;
                            y0 = y02;
                        } else {
                            x0 = x1;
                            y0 = y1;
                        }
                    }
                    if (Float.isNaN(x2)) {
                        if (n < i - 2) {
                            float x22 = line.getValues().get(n + 2).getX();
                            x22 = this.computator.computeRawX(x22);
                            float y22 = line.getValues().get(n + 2).getY();
                            y22 = this.computator.computeRawY(y22);
                            x2 = x22;
                            y2 = y22;
                        } else {
                            x2 = x0;
                            y2 = y0;
                        }
                    }
                    float x3;
                    float y3;
                    if (n > 0) {
                        x3 = line.getValues().get(n - 1).getX();
                        x3 = this.computator.computeRawX(x3);
                        y3 = line.getValues().get(n - 1).getY();
                        y3 = this.computator.computeRawY(y3);
                    } else {
                        x3 = x1;
                        y3 = y1;
                    }
                    // lineTo joins the end of the first line's curve to the last point of this
                    // line, forming the band's right edge; close() later forms the left edge.
                    if (n == i - 1) {
                        this.fillTopPath.lineTo(x1, y1);
                        this.fillBottomPath.moveTo(x1, y1);
                    } else {
                        float controlTemp = this.curveTension;
                        float controlX1 = x0 + (x1 - x2) * controlTemp;
                        float controlY1 = y0 + (y1 - y2) * controlTemp;
                        float controlX2 = x1 - (x3 - x0) * controlTemp;
                        float controlY2 = y1 - controlTemp * (y3 - y0);
                        this.fillTopPath.cubicTo(controlX1, controlY1, controlX2, controlY2, x1, y1);
                        this.fillBottomPath.lineTo(x1, y1);
                    }
                    x2 = x0;
                    x0 = x1;
                    x1 = x3;
                    y2 = y0;
                    y0 = y1;
                    y1 = y3;
                }
                // Clearing the flag and resetting all three paths readies the next pair of filled
                // lines.
                this.fillReversed = false;
                this.fillTopPath.close();
                canvas.drawPath(this.fillTopPath, this.fillPaint);
                canvas.drawPath(this.fillCurvePath, this.strokeDashPaint);
                canvas.drawPath(this.fillBottomPath, this.strokeDashPaint);
                this.fillTopPath.reset();
                this.fillBottomPath.reset();
                this.fillCurvePath.reset();
            }
            canvas.restoreToCount(checkpoint);
        }
    }

    /**
     * Used in selection mode for each point of the selected line. The exact selected point gets a
     * marker grown by pointSize and a large label with an icon; the other points only get a small
     * label. Lines without labels and break points draw nothing.
     */
    private void drawSelectedPoint(Canvas canvas, Line line, PointValue value, float cx, float cy, int position, int i) {
        if (!line.hasLabels()) {
            return;
        }
        if (value.isBreak()) {
            return;
        }

        int pointRadius = ChartUtils.dp2px(this.density, line.getPointRadius());
        if (this.selectedValue.getFirstIndex() == position && this.selectedValue.getSecondIndex() == i) {
            // The highlight color applies to square and diamond markers; the circle branch of
            // drawPoint sets its own color.
            this.pointPaint.setColor(line.getHighlightColor());
            drawPoint(canvas, line, value, cx, cy, this.pointSize + pointRadius, true);
            drawValueLabel(canvas, line, value, cx, cy, this.pointSize + pointRadius, true);

        } else {
            drawValueLabel(canvas, line, value, cx, cy, pointRadius, false);

        }
    }

    /**
     * Draws the selected line in mode 1 when the selected line index is valid for the current
     * data; the isShowValue flag is not read in that mode.
     */
    private void drawSelectedValue(Canvas canvas, boolean isShowValue) {
        if (this.selectedValue != null) {
            int position = this.selectedValue.getFirstIndex();
            if (this.getChart() != null && this.getChart().getLineChartData() != null && this.getChart().getLineChartData().getLines() != null && position >= 0 && this.getChart().getLineChartData().getLines().size() >= 1 && position < this.getChart().getLineChartData().getLines().size()) {
                this.drawPoints(canvas, this.getChart().getLineChartData().getLines().get(position), position, 1, isShowValue);
            }

        }
    }

    /**
     * Sets up the line, fill, dashed-band and guide paints for one line before its path is drawn;
     * each line carries its own color and path effect.
     */
    private void updatePaints(Line line) {
        this.linePaint.setStrokeWidth(ChartUtils.dp2pxFloat(this.density, 1.5f));
        this.linePaint.setColor(line.getColor());
        this.linePaint.setPathEffect(line.getPathEffect());
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(line.getAreaColor());
        this.fillPaint.setStrokeWidth(0.0f);
        this.strokeDashPaint.setStyle(Paint.Style.STROKE);
        this.strokeDashPaint.setAntiAlias(true);
        this.strokeDashPaint.setColor(line.getColor());
        this.strokeDashPaint.setStrokeWidth(0.5f);
        // 贝塞尔分割面积虚线
        this.strokeDashPaint.setPathEffect(new DashPathEffect(new float[]{3.0f * this.density, 2.0f * this.density}, 0.0f));
        this.guideTopPaint.setStyle(Paint.Style.STROKE);
        this.guideTopPaint.setAntiAlias(true);
        this.guideTopPaint.setColor(Color.parseColor("#80b5b5b5"));
        this.guideTopPaint.setStrokeWidth(1.0f);
        // 竖线
        this.guideTopPaint.setPathEffect(new DashPathEffect(new float[]{3.0f * this.density, 2.0f * this.density}, 0.0f));
        this.guideBottomPaint.setStyle(Paint.Style.STROKE);
        this.guideBottomPaint.setAntiAlias(true);
        this.guideBottomPaint.setColor(Color.parseColor("#80b5b5b5"));
        this.guideBottomPaint.setStrokeWidth(1.0f);
        // 竖线
        this.guideBottomPaint.setPathEffect(new DashPathEffect(new float[]{3.0f * this.density, 2.0f * this.density}, 0.0f));
    }

    /**
     * Label paint uses the line color at 13dp.
     */
    private void updateLabelPaint(Line line) {
        this.labelPaint.setColor(line.getColor());
        this.labelPaint.setTextSize(this.density * 13);
    }

    public LineChartDataProvider getChart() {
        return this.chart;
    }

    public float getSelectedX() {
        return this.selectedX;
    }

    public float getViewportMinX() {
        return this.viewportMinX;
    }

    public float getViewportMaxX() {
        return this.viewportMaxX;
    }

    /**
     * Counts a tap as a hit when it lies within r times the square root of 2 of the point, or when
     * its x is within r and its y is no higher than r above the point. With r=10 and the point at
     * (100,100), a tap at (112,100) hits (144 is at most 200), and a tap at (105,400) hits because
     * there is no lower limit.
     */
    protected boolean isTouchingPoint(float x, float y, float touchX, float touchY, float touchRadius, Line line) {
        float pointY = y - touchY;
        int containsXPiont = touchX >= x - touchRadius && touchX <= x + touchRadius ? 1 : 0;
        int containsXRadius = Math.pow((double) (touchX - x), 2.0D) + Math.pow((double) pointY, 2.0D) <= Math.pow((double) touchRadius, 2.0D) * 2.0D ? 1 : 0;
        int containsY = touchY >= y - touchRadius ? 1 : 0;
        if (containsXRadius != 0 || (containsXPiont & containsY) != 0) {
            return true;
        }
        return false;
    }

    public boolean isAutoScale() {
        return this.autoScale;
    }

    public void setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setPaddingEnd(int paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    public void setLabelListener(ChartCallback labelListener) {
        this.labelListener = labelListener;
    }

    public LineChartRenderer setOverlayDrawer(ChartOverlayListener overlayDrawer) {
        this.overlayDrawer = overlayDrawer;
        return this;
    }

    public void setSelectedX(float selectedX) {
        this.selectedX = selectedX;
    }

    public void setViewportMinX(float viewportMinX) {
        this.viewportMinX = viewportMinX;
    }

    public void setViewportMaxX(float viewportMaxX) {
        this.viewportMaxX = viewportMaxX;
    }

    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * Clears the cache bitmap and draws every line that has lines into it, choosing cubic, step or
     * straight per line. It then blits the bitmap at the origin and lets the overlay draw the
     * curve on the real canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        LineChartData data = this.getChart().getLineChartData();
        Canvas drawCanvas;
        if (this.cacheBitmap != null) {
            drawCanvas = this.cacheCanvas;
            // CLEAR wipes the previous frame, because the cache canvas keeps its pixels between
            // frames.
            drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        } else {
            drawCanvas = canvas;
        }

        for (Line line : data.getLines()) {
            if (line.hasLines()) {
                if (line.isCubic()) {
                    this.drawArea(drawCanvas, line);
                } else if (line.isSquare()) {
                    this.drawStepLine(drawCanvas, line);
                } else {
                    this.drawStraightLine(drawCanvas, line);
                }
            }
        }
        if (this.cacheBitmap != null) {
            canvas.drawBitmap(this.cacheBitmap, 0.0F, 0.0F, (Paint) null);
        }

        if (this.overlayDrawer != null) {
            // The overlay gets the line paint as last set up by updatePaints, so it reflects the
            // last line drawn.
            this.overlayDrawer.drawCurve(canvas, this.computator, curveTension, linePaint, density);
        }
    }

    /**
     * Rebuilds the selection from a tap. A marker hit gives a LINE selection; a tap inside the
     * saved label area of the point that was selected before gives a LABEL selection. Later
     * matches override earlier ones, and the line index counts skipped lines too, so indices match
     * getLines().
     */
    @Override
    public boolean checkTouch(float x, float y) {
        SelectedValue tempSelectedValue = new SelectedValue();
        // The previous selection is copied before clearing, because the label test needs the old
        // indices.
        tempSelectedValue.copyFrom(this.selectedValue);
        this.selectedValue.clear();
        int positonX = 0;
        for (Line line : this.getChart().getLineChartData().getLines()) {
            // Same test as hasVisiblePoints, inverted: lines with no drawn markers cannot be
            // tapped.
            if (!line.hasPoints() && (line.getValues().size() != 1 || line.isFilled())) {
                ++positonX;
            } else {
                int pointRadius = ChartUtils.dp2px(this.density, line.getPointRadius());
                int positonY = 0;
                for (PointValue value : line.getValues()) {
                    float rawX = value.getX();
                    rawX = this.computator.computeRawX(rawX);
                    float rawY = value.getY();
                    rawY = this.computator.computeRawY(rawY);
                    // The touch radius includes pointSize, so the enlarged selected marker is
                    // fully tappable.
                    if (this.isTouchingPoint(rawX, rawY, x, y, (float) (pointRadius + this.pointSize), line)) {
                        this.selectedValue.set(positonX, positonY, SelectedValue.SelectedValueType.LINE);
                    } else if (positonX == tempSelectedValue.getFirstIndex() && positonY == tempSelectedValue.getSecondIndex() && value.labelRect.contains(x, y)) {
                        this.selectedValue.set(positonX, positonY, SelectedValue.SelectedValueType.LABEL);
                    }
                    ++positonY;
                }
                ++positonX;
            }
        }

        return this.hasSelection();
    }

    /**
     * When viewport calculation is enabled, recomputes the data bounds and makes them both the
     * maximum and the current viewport, which resets any zoom or scroll.
     */
    @Override
    public void onChartViewportChanged() {
        if (this.isViewportCalculationEnabled) {
            this.computeAutoViewport();
            this.computator.setMaxViewport(this.viewport);
            this.computator.setCurrentViewport(this.computator.getMaximumViewport());
        }
    }

    /**
     * Draws markers and labels after clipping is lifted, so they can overflow the content rect.
     * With no selection every visible point is labelled; with a selection the plain labels are
     * mostly suppressed and the selected line is drawn again in selection mode on top.
     */
    @Override
    public void drawUnclipped(Canvas canvas) {
        LineChartData data = this.getChart().getLineChartData();
        boolean isSlected = this.hasSelection();
        int i = 0;
        for (Line line : data.getLines()) {
            if (!line.hasPoints() && (line.getValues().size() != 1 || line.isFilled())) {
                ++i;
            } else {
                this.drawPoints(canvas, line, i, 0, isSlected ? false : true);
                ++i;
            }
        }
        if (isSlected) {
            this.drawSelectedValue(canvas, true);
        }
    }

    @Override
    public void onChartSizeChanged() {
        int pointRadius = this.computeMaxPointRadius();
        // Insets by the largest marker radius on every side, plus the extra start and end padding
        // horizontally.
        this.computator.insetContentRect(pointRadius + paddingStart, pointRadius, pointRadius + paddingEnd, pointRadius);
        if (this.computator.getChartWidth() > 0 && this.computator.getChartHeight() > 0) {
            // A new ARGB bitmap matching the chart size is made on each size change and becomes
            // the target of the cache canvas.
            this.cacheBitmap = Bitmap.createBitmap(this.computator.getChartWidth(), this.computator.getChartHeight(), Bitmap.Config.ARGB_8888);
            this.cacheCanvas.setBitmap(this.cacheBitmap);
        }

    }

    /**
     * Runs the inherited data handling, insets the content rect by the largest marker radius on
     * every side with no extra padding, reads the baseline, then recomputes the viewport.
     */
    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        int pointRadius = this.computeMaxPointRadius();
        this.computator.insetContentRect(pointRadius, pointRadius, pointRadius, pointRadius);
        this.baselineValue = this.getChart().getLineChartData().getBaseValue();
        this.onChartViewportChanged();
    }

    /**
     * Paints the drawable over the area (0,0,w,h) clipped to the path; the saved canvas state is
     * restored afterwards, so the clip doesn't leak.
     */
    protected void drawClippedDrawable(Canvas canvas, Path path, Drawable drawable, int w, int h) {
        if (supportsClipDrawable()) {
            int checkpoint = canvas.save();
            canvas.clipPath(path);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            canvas.restoreToCount(checkpoint);
        } else {
            throw new RuntimeException("Fill-drawables not (yet) supported below API level 18, ");
        }
    }

    private boolean supportsClipDrawable() {
        return true;
    }

    /**
     * Fills this.viewport either from the points in view (auto-scale) or from the bounds of every
     * point.
     */
    private void computeAutoViewport() {
        // Viewport.set takes left, top, right, bottom: left and bottom start at Float.MAX_VALUE
        // and top and right at Float.MIN_VALUE, the smallest positive float, and the scans below
        // move each bound when a point lies beyond it.
        this.viewport.set(Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);
        LineChartData data = this.getChart().getLineChartData();
        if (this.isAutoScale()) {
            Viewport viewport = this.viewport;
            // Under auto-scale the x range is fixed: left at 10 and right at viewportMaxX.
            viewport.left = 10.0F;
            viewport.right = (float) this.getViewportMaxX();
            for (Line line : data.getLines()) {
                for (int index = 0; index < line.getValues().size(); index++) {
                    // The list index, not the point's x, is compared with the current viewport's
                    // left and right to pick the points in view.
                    if (index < this.computator.getCurrentViewport().left || index > this.computator.getCurrentViewport().right) {
                        continue;
                    }
                    if (line.getValues().get(index).getY() < this.viewport.bottom) {
                        // The bottom is 5 below the lowest y in view, floored at 0: y values from
                        // 60 to 80 give bottom 55 and top 80, and a lowest y of 3 gives bottom 0.
                        this.viewport.bottom = line.getValues().get(index).getY() - 5.0F > 0 ? line.getValues().get(index).getY() - 5.0F : 0;
                    }
                    if (line.getValues().get(index).getY() > this.viewport.top) {
                        this.viewport.top = line.getValues().get(index).getY();
                    }
                }
            }
        } else {
            for (Line line : data.getLines()) {
                for (PointValue point : line.getValues()) {
                    if (point.getX() < this.viewport.left) {
                        this.viewport.left = point.getX();
                    }
                    if (point.getX() > this.viewport.right) {
                        this.viewport.right = point.getX();
                    }
                    if (point.getY() < this.viewport.bottom) {
                        this.viewport.bottom = point.getY();
                    }
                    if (point.getY() > this.viewport.top) {
                        this.viewport.top = point.getY();
                    }
                }
            }
            viewport = this.viewport;
            float rightValue = viewport.right;
            float scaleTemp = this.density;
            // dp2px(density, 38), for example 114 at density 3, is added to right in data x units,
            // leaving room after the last point.
            viewport.right = rightValue + (float) ChartUtils.dp2px(scaleTemp, 38);
        }

    }

    /**
     * Returns the largest point radius plus 4dp among lines with visible markers, in pixels, or 0
     * if there are none. A radius of 4dp at density 2 gives 16.
     */
    private int computeMaxPointRadius() {
        int max = 0;
        for (Line line : this.getChart().getLineChartData().getLines()) {
            if (this.hasVisiblePoints(line)) {
                int radius = line.getPointRadius() + 4;
                if (radius > max) {
                    max = radius;
                }
            }
        }
        return ChartUtils.dp2px(this.density, max);
    }

    /**
     * Markers show when the line has points, or when it is a lone unfilled value.
     */
    private boolean hasVisiblePoints(Line line) {
        return line.hasPoints() || line.getValues().size() == 1 && !line.isFilled();
    }

    /**
     * Turns the stroked linePath into a closed area that runs down to the baseline, and fills it
     * with a vertical gradient from the area color at gradientStartY to white at the baseline. It
     * must run after the stroke and before the caller resets linePath.
     */
    private void drawFillGradient(Canvas canvas, Line line) {
        int pointCount = line.getValues().size();
        if (pointCount < 2) {
            return;
        }
        Rect bounds = this.computator.getContentRect();
        // The baseline's pixel y is clamped into the content rect: a baseline above the top (say y
        // -50 with top 20) fills down to 20.
        float boundY = (float) Math.min(bounds.bottom, Math.max(this.computator.computeRawY(this.baselineValue), bounds.top));
        float boundLeft = (float) Math.max(this.computator.computeRawX(line.getValues().get(0).getX()), bounds.left);
        float boundRight = (float) Math.min(this.computator.computeRawX(line.getValues().get(pointCount - 1).getX()), bounds.right);
        // Drops to the baseline at the clamped right end, runs back to the clamped left end, and
        // closes the shape up to the curve's start.
        linePath.lineTo(boundRight, boundY);
        linePath.lineTo(boundLeft, boundY);
        linePath.close();
        Paint textPaint = new Paint();
        textPaint.setAlpha(200);
        // The gradient is vertical because both endpoints share x; alpha 200 applies to the whole
        // fill.
        textPaint.setShader(new LinearGradient(boundLeft, gradientStartY, boundLeft, boundY,
                new int[]{line.getAreaColor(), 0xFFFFFFFF}, null, android.graphics.Shader.TileMode.REPEAT));
        try {
            canvas.drawPath(linePath, textPaint);
        } catch (Exception e) {
            Logger2.errorThrowable("ChartRenderer", e);
        }
    }

    /**
     * Draws one marker in the line's shape centred at pixel (x,y); isShowValue means the selected
     * marker. Break points and points without a marker draw nothing.
     */
    public void drawPoint(Canvas canvas, Line line, PointValue point, float x, float y, float radius, boolean isShowValue) {
        if (point.isBreak()) {
            return;
        }
        if (!point.hasPoint()) {
            return;
        }
        if (ValueShape.SQUARE.equals(line.getShape())) {
            canvas.drawRect(x - radius, y - radius, x + radius, y + radius, this.pointPaint);
        } else if (ValueShape.CIRCLE.equals(line.getShape())) {
            this.pointPaint.setAntiAlias(true);
            this.pointPaint.setStyle(Paint.Style.STROKE);
            // Ring width is 1dp for chart type 1 and 2dp otherwise, doubled for the selected
            // marker.
            float stokeWidth = this.chartType == 1 ? this.density * 1 : this.density * 2;
            if (isShowValue) {
                stokeWidth = this.chartType == 1 ? this.density * 2 : this.density * 4;
            }

            this.pointPaint.setStrokeWidth(stokeWidth);
            int drawColor = line.getColor();
            this.pointPaint.setColor(drawColor);

            // The fill copies the ring paint, so its radius is the ring radius minus the ring
            // width; selected and showIcon markers are hollow, in the background color.
            Paint fillPaint = new Paint(this.pointPaint);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor((isShowValue || point.showIcon) ? ChartUtils.BACKGROUND_COLOR : drawColor);
            canvas.drawCircle(x, y, radius - fillPaint.getStrokeWidth(), fillPaint);
            // Unselected showIcon markers get a thin dashed ring. The else branch clears the path
            // effect, because pointPaint is shared and would otherwise keep the dash.
            if (!isShowValue && point.showIcon) {
                this.pointPaint.setStrokeWidth(this.density * 1);
                this.pointPaint.setStyle(Paint.Style.STROKE);
                this.pointPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
                canvas.drawCircle(x, y, radius - 1 * this.density, this.pointPaint);
            } else {
                this.pointPaint.setPathEffect(null);
                canvas.drawCircle(x, y, radius - this.pointPaint.getStrokeWidth(), this.pointPaint);
            }
            // The point at selectedX gets dashed guides from just above the marker to 10dp above
            // the content top, and from just below it to the content bottom.
            if (point.getX() == this.selectedX) {
                this.guideTopPath.moveTo(x, y - stokeWidth - radius);
                this.guideTopPath.lineTo(x, this.computator.getContentRect().top - 10 * this.density);
                this.guideBottomPath.moveTo(x, y + stokeWidth + radius);
                this.guideBottomPath.lineTo(x, this.computator.getContentRect().bottom);
                canvas.drawPath(this.guideTopPath, this.guideTopPaint);
                canvas.drawPath(this.guideBottomPath, this.guideBottomPaint);
                this.guideTopPath.reset();
                this.guideBottomPath.reset();
            }
        } else if (ValueShape.DIAMOND.equals(line.getShape())) {
            canvas.save();
            // Rotating the canvas 45 degrees about the centre turns the square into a diamond;
            // restore undoes the rotation.
            canvas.rotate(45, x, y);
            canvas.drawRect(x - radius, y - radius, x + radius, y + radius, this.pointPaint);
            canvas.restore();
        } else if (ValueShape.TEXT.equals(line.getShape())) {
            // Text markers draw the point's label starting at the point, in 12dp text.
            String text = new String(point.getLabelAsChars());
            Paint paintText = new Paint();
            paintText.setStyle(Paint.Style.FILL);
            paintText.setColor(ChartUtils.TEXT_COLOR);
            paintText.setTextSize(12 * this.density);
            paintText.setAntiAlias(true);
            canvas.drawText(text, x, y, paintText);
        }
    }

    /**
     * Rasterizes a drawable resource at its intrinsic size into an RGB_565 bitmap, which has no
     * alpha channel. Bitmap.createBitmap throws if either intrinsic dimension is not positive.
     */
    public Bitmap createDrawableBitmap(Context context, int resource) {
        Drawable drawable = ContextCompat.getDrawable(context, resource);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}

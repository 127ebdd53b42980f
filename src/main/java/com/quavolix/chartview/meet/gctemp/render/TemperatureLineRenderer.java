/*
 * Draws the temperature line for a GCTempChartView, reading its data from a
 * TemperatureDataProvider. Each draw strokes every line as a cubic or straight path split into
 * section runs, into an offscreen bitmap once the chart has a size. It then draws circles for
 * every point straight onto the view canvas above the lines, with y clamped so circles stay inside
 * the top edge and above the base value. The viewport is recomputed from point extents and the
 * bottom-axis value count on data or viewport change, and checkTouch maps a tap to the last type-1
 * point whose hit area contains it.
 */
package com.quavolix.chartview.meet.gctemp.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.quavolix.chartview.R;
import com.quavolix.chartview.meet.gctemp.GCTempChartView;
import com.quavolix.chartview.meet.gctemp.TemperatureDataProvider;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.LineModel;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.ChartRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 温度折线渲染器
 */
public class TemperatureLineRenderer extends ChartRenderer {


    private static final int MODE_DRAW = 0;
    private static final int MODE_HIGHLIGHT = 1;

    private int touchPadding; // 点区域padding

    private final Paint linePaint = new Paint();
    private final Paint haloPaint = new Paint();
    private final Paint pointStrokePaint = new Paint();//画点描边的画笔
    private final Paint pointFillPaint = new Paint();//画点背景色的画笔
    private final Paint valueTextPaint = new Paint();
    private final Paint weightTextPaint = new Paint();
    private final Paint labelPaint = new Paint();// 画文字的画笔

    /**
     * Used as the negative left edge of the computed viewport; it stays 0 here, so the viewport
     * starts at x = 0.
     */
    private float leftPadding = 0;

    /**
     * Whole-line path built alongside the section paths; it is reset at the end of each drawLines
     * call so it never carries points into the next frame.
     */
    private Path linePath = new Path();

    /**
     * Null until onChartSizeChanged sees a positive size; while it is null, draw strokes lines
     * directly onto the view canvas.
     */
    private Bitmap cacheBitmap;

    /**
     * Circle radius in pixels, taken once in the constructor from the first line's dp radius.
     */
    float pointRadius;
    private Canvas bitmapCanvas = new Canvas();
    private int hitRadius;

    /**
     * Reused by computeViewport and handed to the computator as the maximum viewport.
     */
    private Viewport contentViewport = new Viewport();

    private GCTempChartView chartView;
    protected Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private final Rect textBounds = new Rect();
    private TemperatureDataProvider dataProvider;

    /**
     * Requires the provider's data to hold at least one line; the first line supplies the point
     * radius and the initial paint settings.
     */
    public TemperatureLineRenderer(Context context, ChartView chartView,
                                   TemperatureDataProvider dataProvider) {
        super(context, chartView);
        Line line = dataProvider.getLineChartData().getLines().get(0);
        pointRadius = ChartUtils.dp2px(density, line.getPointRadius());
        this.chartView = (GCTempChartView) chartView;
        this.dataProvider = dataProvider;
        touchPadding = ChartUtils.dp2px(density, TOUCH_PADDING);
        initPaints(line);
        setLabelMargin(ChartUtils.dp2px(density, 6));
    }

    /**
     * Builds each segment as a cubic Bézier, or a straight line when the line is not cubic, and
     * splits the path into runs by section. At step i the first control point is P(i-1) + (P(i) -
     * P(i-2)) * CURVE_SMOOTHNESS and the second is P(i) - (P(i+1) - P(i-1)) * CURVE_SMOOTHNESS.
     * Neighbours missing at the ends are replaced by the end point.
     */
    private void drawLines(Canvas canvas, Line line) {
        lineSections.clear();
        List<Float> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();
        // Break points are dropped before the walk, so the indices below count only drawn points.
        List<PointValue> drawPoints = getVisiblePoints(line);
        int pointsSize = drawPoints.size();
        Path lineSectionPath = new Path();
        // Point drawn in the current step
        float curX = Float.NaN;
        float curY = Float.NaN;
        // Point drawn in the previous step
        float lastX = Float.NaN;
        float lastY = Float.NaN;
        // Point before the previous one
        float prePrevLastX = Float.NaN;
        float prePrevLastY = Float.NaN;
        // Previous point used for the control points
        float prevLastX = Float.NaN;
        float prevLastY = Float.NaN;
        // Next point
        float rawLastX = Float.NaN;
        float rawLastY = Float.NaN;

        // Only compared once i > 0, by which time it holds the previous point's section.
        int lastSection = -100;

        for (int i = 0; i < drawPoints.size(); ++i) {
            PointValue pointValue = drawPoints.get(i);
            boolean movePath = pointValue.isBreak();
            if (movePath) {
                break;
            } else {
                int section = pointValue.getSection();
                // cur is read from the data only for the first point; after that it is the
                // previous iteration's next point (rawLast).
                if (Float.isNaN(curX)) {
                    PointValue tempPointValue = drawPoints.get(i);
                    curX = computator.computeRawX(tempPointValue.getX());
                    curY = clampPointY(tempPointValue);
                }
                if (Float.isNaN(lastX)) {
                    if (i > 0) {
                        PointValue tempPointValue = drawPoints.get(i - 1);
                        prevLastX = computator.computeRawX(tempPointValue.getX());
                        prevLastY = clampPointY(tempPointValue);
                    } else {
                        prevLastX = curX;
                        prevLastY = curY;
                    }
                } else {
                    prevLastX = lastX;
                    prevLastY = lastY;
                }
                // Filled from the data only before the first segment; each iteration then moves
                // prevLast into it, so at step i it holds P(i-2).
                if (Float.isNaN(prePrevLastX)) {
                    if (i > 1) {
                        PointValue tempPointValue = drawPoints.get(i - 2);
                        prePrevLastX = computator.computeRawX(tempPointValue.getX());
                        prePrevLastY = clampPointY(tempPointValue);
                    } else {
                        prePrevLastX = prevLastX;
                        prePrevLastY = prevLastY;
                    }
                }
                // The last point stands in for its own successor, which moves its second control
                // point 16% of the way toward P(i-1).
                if (i < pointsSize - 1) {
                    PointValue tempPointValue = drawPoints.get(i + 1);
                    rawLastX = computator.computeRawX(tempPointValue.getX());
                    rawLastY = clampPointY(tempPointValue);
                } else {
                    rawLastX = curX;
                    rawLastY = curY;
                }

                if (0 == i) {
                    linePath.moveTo(curX, curY);
                    lineSectionPath.moveTo(curX, curY);
                } else if (movePath) {
                    linePath.moveTo(curX, curY);
                    lineSectionPath.moveTo(curX, curY);
                } else {
                    // Example with P0=(0,100), P1=(100,50), P2=(200,100) at i=1: prePrev falls
                    // back to P0, so the controls are (0,100)+(100,-50)*0.16=(16,92) and
                    // (100,50)-(200,0)*0.16=(68,50).
                    if (line.isCubic()) {
                        final float firstDiffX = (curX - prePrevLastX);
                        final float firstDiffY = (curY - prePrevLastY);
                        final float secondDiffX = (rawLastX - prevLastX);
                        final float secondDiffY = (rawLastY - prevLastY);
                        final float fistControlPointX = prevLastX + (firstDiffX * CURVE_SMOOTHNESS);
                        final float fistControlPointY = prevLastY + (firstDiffY * CURVE_SMOOTHNESS);
                        final float secondControlPointX = curX - (secondDiffX * CURVE_SMOOTHNESS);
                        final float secondControlPointY = curY - (secondDiffY * CURVE_SMOOTHNESS);
                        linePath.cubicTo(fistControlPointX, fistControlPointY, secondControlPointX, secondControlPointY, curX, curY);
                        lineSectionPath.cubicTo(fistControlPointX, fistControlPointY, secondControlPointX, secondControlPointY, curX, curY);

                    } else {
                        linePath.lineTo(curX, curY);
                        lineSectionPath.lineTo(curX, curY);
                    }
                }

                // On a section change, the segment into the current point is stored under the
                // previous section and a new run starts at this point. For example, sections 1,1,2
                // give a run 1 covering P0 to P2 and a final run 2 holding only P2.
                if (lastSection != section && 0 != i) {
                    lineSections.add(new LineModel(lastSection, lineSectionPath));
                    lineSectionPath.reset();
                    lineSectionPath.moveTo(curX, curY);
                }

                xValues.add(curX);
                yValues.add(curY);

                // The last point always flushes the open run under its own section; an empty point
                // list adds no run and draws nothing.
                if (i == pointsSize - 1) {
                    lineSections.add(new LineModel(section, lineSectionPath));
                }

                lastX = curX;
                lastY = curY;
                lastSection = section;
                curX = rawLastX;
                curY = rawLastY;
                prePrevLastX = prevLastX;
                prePrevLastY = prevLastY;

            }
        }


        // Every run is stroked with a copy of linePaint, so all sections share one colour and
        // width here.
        for (LineModel lineModel : lineSections) {
            lineModel.getSection();
            Paint paint = new Paint(linePaint);
            canvas.drawPath(lineModel.getPath(), paint);
        }
        linePath.reset();

    }

    private List<LineModel> lineSections = new ArrayList<LineModel>();

    /**
     * The fill goes first and the stroke over it, so the outline stays visible.
     */
    private void drawPoint(Canvas canvas, float cx, float cy, float radius) {
        canvas.drawCircle(cx, cy, radius, pointFillPaint);
        canvas.drawCircle(cx, cy, radius, pointStrokePaint);
    }

    /**
     * Iterates the line's raw values, so break points get circles too; anything drawn outside the
     * content rect is clipped, and the canvas is restored afterwards.
     */
    private void drawPoints(Canvas canvas, Line line) {
        int clipRestoreCount = canvas.save();
        canvas.clipRect(computator.getContentRect());
        for (PointValue pointValue : line.getValues()) {
            float rawX = computator.computeRawX(pointValue.getX());
            float rawY = clampPointY(pointValue);
            drawPoint(canvas, rawX, rawY, pointRadius);
            computator.computeRawY(dataProvider.getLineChartData().valueInterval / 2.0f);
        }
        canvas.restoreToCount(clipRestoreCount);
    }

    /**
     * 画序列
     */
    private void drawSeries(Canvas canvas, Line line) {
        // Paints are rebuilt from the line on every draw, so changes to its colour or stroke width
        // show on the next frame.
        refreshPaints(line);
        drawLines(canvas, line);
    }

    private void drawLabel(Canvas canvas, float centerX, float baseY, PointValue pointValue) {
        String label = pointValue.getLabel();
        if (label != null && !label.isEmpty()) {
            float width = labelPaint.measureText(label);
            labelPaint.getTextBounds(label, 0, label.length(), textBounds);
            canvas.drawText(label, centerX - (width / 2), baseY + (textBounds.height() / 2), labelPaint);
        }
    }

    /**
     * Returns a new list and leaves the line's own values untouched.
     */
    private List<PointValue> getVisiblePoints(Line line) {
        List<PointValue> pointValuesModel = line.getValues();
        List<PointValue> points = new ArrayList<>();
        for (PointValue model : pointValuesModel) {
            if (!model.isBreak()) {
                points.add(model);
            }
        }
        return points;
    }

    /**
     * 修正位置
     */
    private float clampPointY(PointValue pointValue) {
        float topPadding = pointRadius + pointStrokePaint.getStrokeWidth();
        float rawY = computator.computeRawY(pointValue.getY());
        // Example: a radius of 6 px and a stroke of 3 px give a 9 px margin, so a raw y of 4
        // becomes 9; with the base value at raw y 300, a raw y of 295 becomes 291.
        if (rawY < topPadding) {
            return topPadding;
        } else {
            LineChartData chartData = dataProvider.getLineChartData();
            float bottomPadding = pointRadius + pointStrokePaint.getStrokeWidth();
            if (rawY > computator.computeRawY(chartData.getBaseValue()) - bottomPadding) {
                return computator.computeRawY(chartData.getBaseValue()) - bottomPadding;
            }
            return computator.computeRawY(pointValue.getY());
        }
    }

    /**
     * 获取颜色
     */
    public static int getLineColor(int section) {
        // Section 1 and any value outside 1 to 4 share the first colour, and sections 2 and 4
        // share another.
        int color = Color.parseColor("#FF4D88");
        if (section == 1) {
            color = Color.parseColor("#FF4D88");
        } else if (section == 2) {
            color = Color.parseColor("#00CD9A");
        } else if (section == 3) {
            color = Color.parseColor("#BF80FF");
        } else if (section == 4) {
            color = Color.parseColor("#00CD9A");
        }
        return color;
    }

    private void initPaints(Line line) {
        // The stroke width is converted once from the line's dp value and shared by the line and
        // point outlines, so a thicker line also widens the clamp margin in clampPointY.
        float strokeWidth = ChartUtils.dp2pxFloat(density, line.getStrokeWidth());
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(line.getColor());
        pointStrokePaint.setAntiAlias(true);
        pointStrokePaint.setStyle(Paint.Style.STROKE);
        pointStrokePaint.setColor(line.getPointColor());
        pointStrokePaint.setStrokeWidth(strokeWidth);
        pointFillPaint.setAntiAlias(true);
        pointFillPaint.setStyle(Paint.Style.FILL);
        pointFillPaint.setColor(Color.WHITE);
        pointFillPaint.setStrokeWidth(strokeWidth);
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 12));
        // Fills fontMetrics for the 12sp value text; drawValueLabel refreshes them after changing
        // the typeface.
        valueTextPaint.getFontMetricsInt(fontMetrics);

        weightTextPaint.setAntiAlias(true);
        weightTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 11));
        int weightColor = context.getResources().getColor(
                R.color.hh_weight
        );
        weightTextPaint.setColor(weightColor);
        hitRadius = ChartUtils.dp2px(density, 2);
        haloPaint.setAntiAlias(true);
        haloPaint.setColor(Color.WHITE);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 11));
        labelPaint.setColor(Color.parseColor("#666666"));
    }

    /**
     * Hits either inside a vertical band padding wide on each side that starts padding above the
     * centre and has no lower bound, or inside a circle of radius padding times √2. With padding
     * 20 at (100,100), a touch at (110,300) hits through the band, and one at (125,90) misses the
     * band but hits the circle, since 625+100 <= 800.
     */
    private boolean isPointHit(float centerX, float centerY, float touchedX, float touchedY, float touchPadding) {
        float diffY = touchedY - centerY;
        boolean res = false;
        res = touchedX >= centerX - touchPadding && touchedX <= centerX + touchPadding;
        res &= touchedY >= centerY - touchPadding;
        res |= Math.pow((touchedX - centerX), 2.0D) + Math.pow(diffY, 2.0D)
                <= Math.pow(touchPadding, 2.0D) * 2.0D;
        return res;
    }

    /**
     * 每次画线前刷新画笔配置属性
     */
    private void refreshPaints(Line line) {
        initPaints(line);
    }

    /**
     * Largest point radius plus 4 dp among lines that show points, converted to pixels; it is 0
     * when no line shows points.
     */
    private int getMaxLabelSize() {
        int maxLabelSize = 0;
        for (Line line : dataProvider.getLineChartData().getLines()) {
            if (isPointsOnly(line)) {
                int labelSize = line.getPointRadius() + 4;
                if (labelSize > maxLabelSize) {
                    maxLabelSize = labelSize;
                }
            }
        }
        int labelMargin = ChartUtils.dp2px(density, maxLabelSize);
        return labelMargin;
    }

    private int getMinPadding() {
        int padding = ChartUtils.dp2px(density, 0);
        return padding;
    }

    /**
     * Scans every point for its x and y extremes, then sets left to -leftPadding and widens right
     * to at least the number of bottom-axis values. For example, seven axis values with points at
     * x 0 to 6 give right = 7, one unit past the last point.
     */
    private void computeViewport() {
        contentViewport.set(Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);
        List<Line> lines = dataProvider.getLineChartData().getLines();
        for (Line line : lines) {
            for (PointValue value : line.getValues()) {
                if (value.getX() < contentViewport.left) {
                    contentViewport.left = value.getX();
                }
                if (value.getX() > contentViewport.right) {
                    contentViewport.right = value.getX();
                }
                if (value.getY() < contentViewport.bottom) {
                    contentViewport.bottom = value.getY();
                }
                if (value.getY() > contentViewport.top) {
                    contentViewport.top = value.getY();
                }
            }
        }
        // Reads the axis through the chart view's data, which comes from the view's own provider
        // reference.
        int count = chartView.getChartData().getBottomAxis().getValues().size();
        contentViewport.left = -leftPadding;
        if (count > contentViewport.right) {
            contentViewport.right = count;
        }
    }

    /**
     * A line counts as showing points if it has points turned on or holds exactly one value.
     */
    private boolean isPointsOnly(Line line) {
        return line.hasPoints() || line.getValues().size() == 1;
    }

    private void processPoint(Canvas canvas, Line line, int lineIndex, int mode, PointValue pointModel,
                              float centerX, float centerY, int pointIndex) {
        computator.computeRawY(0.0f);
        if (computator.isWithinContentRect(centerX, centerY, hitRadius)) {
            if (pointModel.getY() != 0) {
                switch (mode) {
                    case MODE_DRAW:
                        if (pointModel.getType() == 1 && line.hasLabels()) {
                            // 除选中的点外都画文字
                            if (selectedValue.getFirstIndex() != lineIndex || selectedValue.getSecondIndex() != pointIndex) {
                                drawValueLabel(canvas, line, pointModel, centerX, centerY, false);
                            }
                        }
                        break;
                    case MODE_HIGHLIGHT:
                        break;
                    default:
                        throw new IllegalStateException("Cannot process points in mode: " + mode);
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Lines go to the cached bitmap, cleared to transparent each frame, and the bitmap is
        // copied onto the view canvas before points are drawn, so points always sit on top of
        // lines.
        LineChartData data = dataProvider.getLineChartData();
        Canvas drawCanvas = canvas;
        if (null != cacheBitmap) {
            drawCanvas = bitmapCanvas;
            drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        for (Line line : data.getLines()) {
            drawSeries(drawCanvas, line);
        }
        if (null != cacheBitmap) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        for (Line line : data.getLines()) {
            drawPoints(canvas, line);
        }
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
    }

    @Override
    public void onChartSizeChanged() {
        int labelMargin = getMaxLabelSize();
        int minPadding = getMinPadding();
        // A zero or negative size returns early and keeps any earlier bitmap.
        if (computator.getChartWidth() <= 0 || computator.getChartHeight() <= 0) {
            return;
        }
        // A new full-size ARGB_8888 bitmap is made on each size change, and its canvas is bound so
        // draw can target it.
        cacheBitmap = Bitmap.createBitmap(computator.getChartWidth(),
                computator.getChartHeight(),
                Bitmap.Config.ARGB_8888
        );
        bitmapCanvas.setBitmap(cacheBitmap);
    }

    @Override
    public boolean checkTouch(float x, float y) {
        LineChartData data = dataProvider.getLineChartData();
        int lineIndex = 0;
        for (Line line : data.getLines()) {
            if (isPointsOnly(line)) {
                int radius = ChartUtils.dp2px(density, line.getPointRadius());
                int pointIndex = 0;
                for (PointValue pointValue : line.getValues()) {
                    float centerX = computator.computeRawX(pointValue.getX());
                    float centerY = computator.computeRawY(pointValue.getY());
                    if (pointValue.getType() == 1 && isPointHit(centerX, centerY, x, y, touchPadding + radius)) {
                        selectedValue.set(lineIndex, pointIndex, SelectedValue.SelectedValueType.LINE);
                    }
                    pointIndex++;
                }
            }
            lineIndex++;
        }
        return hasSelection();
    }

    @Override
    public void onChartDataChanged() {
        // The viewport is recomputed after the base class handles the data change, so the new
        // point extents set it.
        super.onChartDataChanged();
        onChartViewportChanged();
    }

    @Override
    public void onChartViewportChanged() {
        // When viewport calculation is enabled, both the maximum and the current viewport become
        // the full content extent.
        if (isViewportCalculationEnabled) {
            computeViewport();
            computator.setMaxViewport(contentViewport);
            computator.setCurrentViewport(computator.getMaximumViewport());
        }
    }

    /**
     * Centres the point's label on x with its baseline one ascent above y. When highlighted, the
     * unit follows in bold 8sp in the section colour, 1sp to the right; the width used for
     * centring excludes that gap. Example: a 30 px label and a 10 px unit at x = 100 start at 80,
     * putting the unit at 110 plus the gap.
     */
    public void drawValueLabel(Canvas canvas, Line line, PointValue pointValue, float x, float y,
                               boolean hl) {
        int color;
        if (hl) {
            color = getLineColor(pointValue.getSection());
        } else {
            color = Color.parseColor("#323232");
        }
        mainTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 8));
        mainTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mainTextPaint.setColor(color);
        char[] rawValueText = pointValue.getUnit().toCharArray();
        float rawValueTextWidth = mainTextPaint.measureText(rawValueText, 0, rawValueText.length);

        char[] weightText = pointValue.getLabelAsChars();

        valueTextPaint.setColor(color);
        float weightWidth = valueTextPaint.measureText(weightText, 0, weightText.length);

        if (hl) {
            valueTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            valueTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        valueTextPaint.getFontMetricsInt(fontMetrics);
        float ascent = Math.abs(fontMetrics.ascent);
        //整体宽度 如果高亮 还需要添加值得宽度
        float totalRawWidth = (hl ? rawValueTextWidth : 0f) + weightWidth;

        //真实开始位置坐标
        float rawStart = x - totalRawWidth / 2;

        canvas.drawText(
                weightText,
                0,
                weightText.length, rawStart, y - ascent,
                valueTextPaint
        );
        if (hl) {
            canvas.drawText(rawValueText, 0, rawValueText.length,
                    weightWidth + ChartUtils.sp2px(scaledDensity, 1) + rawStart, y - ascent, mainTextPaint);
        }
    }



    /**
     * Extra hit margin in dp around each point, added to its radius in checkTouch.
     */
    private static final int TOUCH_PADDING = 4;

    /**
     * 三次贝塞尔曲线 张弛度（控制贝塞尔曲线的生成）
     */
    private static final float CURVE_SMOOTHNESS = 0.16f;
}

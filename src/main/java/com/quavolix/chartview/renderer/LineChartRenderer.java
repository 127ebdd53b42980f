/*
 * Draws a smoothed line chart on Android from the last line of the provider's data. The line
 * becomes cubic Bezier segments, split wherever a point's state changes or a dashed segment
 * begins; each segment is filled with a gradient down to the baseline and then stroked in its
 * state's color. draw renders into the cached bitmap made in onChartSizeChanged when one exists,
 * while drawUnclipped puts point markers and value labels straight onto the given canvas.
 * onChartDataChanged reads the baseline and, through onChartViewportChanged, recomputes the
 * maximum viewport the inherited computator uses to map values to pixels. checkTouch hit-tests
 * points and the previously selected label to update the shared selection.
 */
package com.quavolix.chartview.renderer;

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
import android.graphics.Shader;
import android.graphics.Typeface;

import com.quavolix.chartview.R;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.util.ChartUtils2;
import com.quavolix.chartview.view.ChartView;
import provider.LineChartDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineChartRenderer extends ChartRenderer {

    /**
     * Fraction of the neighbouring span used to place each Bezier control point; larger values
     * bend the curve more between points.
     */
    private static final float SMOOTHNESS = 0.16f;
    private static final int STROKE_WIDTH_DP = 1;
    private static final int POINT_RADIUS_DP = 4;
    public static final int LABEL_TEXT_SIZE = 13;
    /**
     * The only mode drawPoints accepts; any other mode makes it throw IllegalStateException.
     */
    private static final int DRAW_MODE = 0;

    private float paddingTop;
    private float labelOffset;
    private float labelMaxOffset;
    private float labelTextSize;
    private int labelSpacing;
    private int viewportPadding;
    /**
     * Extra hit radius in pixels, added to the line's point radius in checkTouch.
     */
    private int touchRadius;
    /**
     * Pixel margin passed to isWithinContentRect, so points up to 2dp outside the content rect
     * still get a marker and label.
     */
    private int touchTolerance;
    private LineChartDataProvider dataProvider;

    /**
     * Built alongside the per-state segment paths in drawSmoothLine and reset at the end of that
     * method, so each call starts from an empty path.
     */
    private Path linePath = new Path();
    private Paint linePaint = new Paint();
    private Paint pointPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint labelPaint = new Paint();
    private Paint valuePaint = new Paint();
    protected Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private boolean autoViewport = false;

    private float widthLimit;
    private float contentWidth;
    /**
     * Created only in onChartSizeChanged when the chart has a positive size; while it is null,
     * draw paints straight onto the view's canvas.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas = new Canvas();

    private Viewport maxViewport = new Viewport();
    private Rect clipRect = new Rect();
    /**
     * Baseline in data units, read in onChartDataChanged; it sets the bottom edge of the gradient
     * fill and decides whether a label goes above or below its point.
     */
    public float baseline;
    /**
     * Holds the smallest raw y seen by drawSmoothLine; it is only lowered, never reset, so it
     * spans every draw since construction.
     */
    private float minY = 2.1474836E9f;

    /**
     * Filled by drawSmoothLine: segment paths, the points each path covers, and point groups split
     * only on state change. Keys are the state before the split, -100 after a dashed segment, or
     * the padded value count for the final segment.
     */
    private HashMap<Integer, Path> pathsByIndex = new HashMap<Integer, Path>();
    private HashMap<Integer, List<PointValue>> pointsByIndex = new HashMap<Integer, List<PointValue>>();
    private HashMap<Integer, List<PointValue>> pointGroupsByIndex = new HashMap<Integer, List<PointValue>>();
    private Paint pointFillPaint;
    private Bitmap dateIcon;

    /**
     * density and scaledDensity come from the superclass, so every dp or sp size here depends on
     * super(context, chart) running first.
     */
    public LineChartRenderer(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart);
        this.dataProvider = dataProvider;
        this.touchRadius = ChartUtils.dp2px(density, POINT_RADIUS_DP);

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(ChartUtils.dp2px(density, STROKE_WIDTH_DP));
        touchTolerance = ChartUtils.dp2px(density, 2);
        this.labelOffset = 10 * this.density;
        this.labelMaxOffset = this.labelOffset * 2.5f;
        this.labelTextSize = 20 * this.density;
        // Starting size only; drawPointLabel sets the main text size again before every label.
        this.mainTextPaint.setTextSize(this.labelTextSize);
        this.labelSpacing = ChartUtils.dp2px(density, 6);
        this.viewportPadding = ChartUtils.dp2px(density, 16);
        this.dateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.jrmb_icon_date);
        this.valuePaint.setTextSize(ChartUtils.sp2px(scaledDensity, 10));
        this.valuePaint.setColor(Color.parseColor("#ffffff"));
        this.valuePaint.setAntiAlias(true);
        // Fills fontMetrics from valuePaint at 10sp, so the metrics follow that paint's size and
        // not the label paints.
        this.valuePaint.getFontMetricsInt(this.fontMetrics);
        pointFillPaint = new Paint();
        pointFillPaint.setAntiAlias(true);
        pointFillPaint.setStyle(Paint.Style.FILL);
        pointFillPaint.setColor(Color.WHITE);
        pointPaint.setAntiAlias(true);
    }

    /**
     * Paints are set from the line first, because drawSmoothLine copies linePaint for every
     * segment it strokes.
     */
    private void drawLineData(Canvas canvas, Line line) {
        setupLinePaints(line);
        drawSmoothLine(canvas, line);
    }

    // 根据点的状态取填充颜色
    public static int getFillColor(int ovulationState) {
        int fillColor = Color.parseColor("#FFF2F6");
        if (ovulationState == 1) {
            fillColor = Color.parseColor("#FFF2F6");
        } else if (ovulationState == 2) {
            fillColor = Color.parseColor("#E6FFF4");
        } else if (ovulationState == 3) {
            fillColor = Color.parseColor("#F8F1FF");
        } else if (ovulationState == 4) {
            fillColor = Color.parseColor("#E6FFF4");
        }

        return fillColor;
    }

    /**
     * 根据点的状态取线颜色
     * @param ovulationState 点的状态
     * @return 线颜色
     */
    public static int getLineColor(int ovulationState) {
        int lineColor = Color.parseColor("#FF4D88");
        if (ovulationState == 1) {
            lineColor = Color.parseColor("#FF4D88");
        } else if (ovulationState == 2) {
            lineColor = Color.parseColor("#00CD9A");
        } else if (ovulationState == 3) {
            lineColor = Color.parseColor("#BF80FF");
        } else if (ovulationState == 4) {
            lineColor = Color.parseColor("#00CD9A");
        }

        return lineColor;
    }


    /**
     * Builds the unit text drawn after the whole-number part of a selected label. When the whole
     * part is non-null and not the same object as the "0" literal, and the fractional part is
     * non-null, the result is "." plus the fraction plus the unit: parts {"36", "5"} with unit "%"
     * give ".5%". Otherwise the unit is returned alone.
     */
    private String formatValueLabel(String[] splitDatas, String frontUnitText) {
        String valueLabel = frontUnitText;
        if (splitDatas[0] != null && splitDatas[0] != "0" && splitDatas[1] != null)
            valueLabel = "." + splitDatas[1] + frontUnitText;

        return valueLabel;
    }

    /**
     * The stroke width is converted from dp as a float, so fractional widths such as 1.5dp keep
     * their precision.
     */
    private void setupLinePaints(Line line) {
        linePaint.setStrokeWidth(ChartUtils.dp2pxFloat(density, line.getStrokeWidth()));
        linePaint.setColor(line.getColor());
        linePaint.setPathEffect(line.getPathEffect());

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(line.getAreaColor());
        fillPaint.setStrokeWidth(0);
    }

    private void setupLabelPaint(Line line) {
        labelPaint.setColor(line.getColor());
        labelPaint.setTextSize(density * LABEL_TEXT_SIZE);
    }

    /**
     * Calculate viewport based on dimensions of data and chart.
     */
    private void computeMaxViewport() {
        // Seeds the bounds with float extremes so the scan below can narrow them.
        this.maxViewport.set(Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);
        LineChartData data = getDataProvider().getLineChartData();
        if (isAutoViewport()) {
            maxViewport.left = 0;
            maxViewport.right = this.getContentWidth();
            for (Line line : data.getLines()) {
                for (int index = 0; index < line.getValues().size(); index++) {
                    if (index < this.computator.getCurrentViewport().left || index > this.computator.getCurrentViewport().right) {
                        continue;
                    }
                    if (line.getValues().get(index).getY() < maxViewport.bottom) {
                        // A point below the current bottom moves it to the point's y minus 5,
                        // floored at 0: y 12 gives 7 and y 3 gives 0.
                        maxViewport.bottom = line.getValues().get(index).getY() - 5 > 0 ? line.getValues().get(index).getY() - 5 : 0;
                    }
                    if (line.getValues().get(index).getY() > maxViewport.top) {
                        maxViewport.top = line.getValues().get(index).getY();
                    }
                }
            }
        } else {
            for (Line line : data.getLines()) {
                for (PointValue pointValue : line.getValues()) {
                    if (pointValue.getX() < maxViewport.left) {
                        maxViewport.left = pointValue.getX();
                    }

                    if (pointValue.getX() > maxViewport.right) {
                        maxViewport.right = pointValue.getX();
                    }

                    if (pointValue.getY() < maxViewport.bottom) {
                        maxViewport.bottom = pointValue.getY();
                    }

                    if (pointValue.getY() > maxViewport.top) {
                        maxViewport.top = pointValue.getY();
                    }
                }
            }
        }
    }

    /**
     * A single value cannot form a segment, so it counts as drawable even when the line itself
     * reports no points.
     */
    private boolean hasDrawablePoints(final Line line) {
        return line.hasPoints() || (1 == line.getValues().size());
    }

    // 画渐变背景
    private void drawGradientFill(Canvas canvas, Path tempPath, List<PointValue> pointsToDraw, int condition) {
        try {
            Path backgroundPath = new Path(tempPath);
            int numValues = pointsToDraw.size();
            Rect contentRect = this.computator.getContentRect();
            // Baseline in pixels clamped into the content rect: with the content rect from 100 to
            // 800 and a raw baseline of 900, the fill stops at 800.
            float baseValue = Math.min(contentRect.bottom, Math.max(this.computator.computeRawY(baseline), contentRect.top));

            PointValue pointValue = pointsToDraw.get(0);
            float firstX = this.computator.computeRawX(pointValue.getX());
            PointValue pointValue2 = pointsToDraw.get(numValues - 1);
            float lastX = this.computator.computeRawX(pointValue2.getX());

            backgroundPath.lineTo(lastX, baseValue);
            backgroundPath.lineTo(firstX, baseValue);
            backgroundPath.close();

            Paint backgroundPaint = new Paint();
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setAntiAlias(true);

            // 创建渐变的颜色
            backgroundPaint.setShader(new LinearGradient(0, 0, 0, canvas.getHeight(), condition, Color.parseColor("#00ffffff"), Shader.TileMode.MIRROR));

            canvas.drawPath(backgroundPath, backgroundPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A selected point shows its value split into a bold 15sp whole part and a 10sp unit text
     * built by formatValueLabel, both in its state's line color. Any other point shows the full
     * formatted value and its unit at 11sp in the line's label color. Both parts are centred on
     * rawX as one run of text.
     */
    private void drawPointLabel(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float distance) {
        String label = ChartUtils2.formatValue(pointValue.getY());
        if (pointValue.isSelected()) {
            String[] splitDatas = ChartUtils2.splitValue(label);
            String formatText = formatValueLabel(splitDatas, pointValue.getUnit());
            pointValue.setAffix(formatText);
            // A null whole part is shown as "0".
            pointValue.setLabel(splitDatas[0] == null ? "0" : splitDatas[0]);
            this.mainTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 15)); // 字体大小
            this.unitTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 10)); //单位字体大小
            int lineColor = getLineColor(pointValue.getState());
            this.mainTextPaint.setColor(lineColor);
            this.unitTextPaint.setColor(lineColor);
            this.mainTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 加粗
        } else {
            this.mainTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 11)); // 字体大小
            this.unitTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 11)); //单位字体大小
            this.mainTextPaint.setColor(line.getLabelColor());
            this.unitTextPaint.setColor(line.getLabelColor());
            pointValue.setLabelChars(label.toCharArray());
            pointValue.setAffix(pointValue.getUnit());
            this.mainTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        char[] chars = pointValue.getAffix().toCharArray();
        this.labelChars = pointValue.getLabelChars();

        final Rect contentRect = this.computator.getContentRect();
        // 根据文字的长度设置居中x轴

        float mainTextWidth = this.mainTextPaint.measureText(labelChars, 0, labelChars.length);
        float labelWidth = this.unitTextPaint.measureText(chars, 0, chars.length) + mainTextWidth;
        float leftX, rawY2;
        // Absolute font ascent in pixels, used as the text height when placing the label.
        int widthMetrics = Math.abs(this.textMetrics.ascent);
        leftX = rawX - labelWidth / 2.0F;

        // Values at or above the baseline put the label above the point, by distance plus a third
        // of the ascent. Lower values put it below, by distance plus ascent plus textPadding, so
        // the text's top clears the point.
        if (pointValue.getY() >= baseline) {
            // Worked case above the point: rawY 500, distance 10 and ascent 30 put the text
            // baseline at 500 - 10 - 30/3 = 480, using integer division on the third.
            rawY2 = rawY - distance;
            rawY = rawY2 - widthMetrics - textPadding;
            rawY2 = rawY2 - widthMetrics / 3;
        } else {
            rawY = rawY + distance;
            rawY2 = rawY + widthMetrics + textPadding;
        }

        if (rawY < contentRect.top) {
            pointValue.isSelected();
        }

        // The label rect is emptied and not refilled here.
        this.labelRect.setEmpty();

        canvas.drawText(labelChars, 0, labelChars.length, leftX, rawY2, mainTextPaint);
        canvas.drawText(chars, 0, chars.length, leftX + mainTextWidth, rawY2, unitTextPaint);
    }

    /**
     * 画平滑曲线
     *
     * @param canvas
     * @param line
     */
    private void drawSmoothLine(Canvas canvas, Line line) {
        // Any exception stops the drawing of this line, is printed, and does not reach the caller.
        try {
            if (line.getValues() == null || line.getValues().size() == 0) return;

            // 每次绘制前清空
            pathsByIndex.clear();
            pointsByIndex.clear();
            pointGroupsByIndex.clear();

            // 先复制一份,因为下面要修改values长度
            List<PointValue> lValues = new ArrayList<PointValue>();
            lValues.addAll(line.getValues());

            // 在首尾各补一个点
            int startIndex = 0;
            PointValue firstPoint = lValues.get(startIndex);
            PointValue newFirstPoint = new PointValue(-1, firstPoint.getY());
            newFirstPoint.setState(firstPoint.getState());
            lValues.add(startIndex, newFirstPoint);

            PointValue lastPoint = lValues.get(lValues.size() - 1);
            PointValue newLastPoint = new PointValue(lValues.size() - 1, lastPoint.getY());
            newLastPoint.setState(lastPoint.getState());
            lValues.add(newLastPoint);

            final int valueCount = lValues.size();
            List<Float> xC = new ArrayList<Float>();
            List<Float> yC = new ArrayList<Float>();
            List<Integer> endPointIndexs = new ArrayList<Integer>();  // 分叉点的下标
            Path curPath = new Path();
            List<PointValue> pathPointList = new ArrayList<PointValue>();
            // Unlike pathPointList, this list is split only when the state changes, not after a
            // dashed segment; it feeds pointGroupsByIndex.
            List<PointValue> pathPointList_BackupToAddInPointsByIndex = new ArrayList<PointValue>();

            // 初始化贝塞尔的控制点
            float nextX = Float.NaN;
            float prevX = Float.NaN;
            float curY = Float.NaN;
            float prevPrevX = Float.NaN;
            float prevY = Float.NaN;
            float prevPrevY = Float.NaN;
            // -100 marks that no previous state exists yet; it is also set after a dashed segment,
            // to force a split there.
            int oldC = -100;

            for (int i = 0; i < valueCount; i++) {
                PointValue pointValue = lValues.get(i);

                pathPointList.add(pointValue);    // 收集路径上的点
                pathPointList_BackupToAddInPointsByIndex.add(pointValue); // backup

                boolean isFork = pointValue.isBreak();
                int color = pointValue.getState();

                // 记录是分叉的点
                if (isFork) {
                    endPointIndexs.add(i);
                }

                float curX;
                // After the first pass, nextX and curY already hold this point's pixel position
                // from the previous iteration, so each value is mapped only once as the next
                // point.
                if (Float.isNaN(nextX)) {
                    PointValue pointValue2 = lValues.get(i);
                    curX = computator.computeRawX(pointValue2.getX());
                    curY = computator.computeRawY(pointValue2.getY());
                } else {
                    curX = nextX;
                }
                if (Float.isNaN(prevX)) {
                    if (i > 0) {
                        PointValue point = lValues.get(i - 1);
                        prevX = computator.computeRawX(point.getX());
                        prevY = computator.computeRawY(point.getY());
                    } else {
                        prevX = curX;
                        prevY = curY;
                    }
                }
                // Near the start, missing earlier neighbours are taken from the nearest known
                // point, so the first curve's control points collapse toward its start.
                if (Float.isNaN(prevPrevX)) {
                    if (i > 1) {
                        PointValue point = lValues.get(i - 2);
                        prevPrevX = computator.computeRawX(point.getX());
                        prevPrevY = computator.computeRawY(point.getY());
                    } else {
                        prevPrevX = prevX;
                        prevPrevY = prevY;
                    }
                }
                final int lastIndex = valueCount - 1;
                float nextY;
                // At the last point the next neighbour is the point itself, which flattens the end
                // tangent.
                if (i < lastIndex) {
                    PointValue point = lValues.get(i + 1);
                    nextX = computator.computeRawX(point.getX());
                    nextY = computator.computeRawY(point.getY());
                } else {
                    nextX = curX;
                    nextY = curY;
                }
                // 记录最小的y坐标
                if (minY > curY) {
                    minY = curY;
                }

                if (i == 0) {
                    // 移动到当前点开始绘图
                    linePath.moveTo(curX, curY);
                    curPath.moveTo(curX, curY);
                } else if (isFork) {
                    linePath.moveTo(curX, curY);
                    curPath.moveTo(curX, curY);
                } else {
                    // Control points follow the neighbours' slope: with x values 0, 10, 20, 30 for
                    // prev-prev, prev, cur and next, ctrlX1 = 10 + 20 * 0.16 = 13.2 and ctrlX2 =
                    // 20 - 20 * 0.16 = 16.8.
                    float ctrlX1 = prevX + (curX - prevPrevX) * SMOOTHNESS;
                    float ctrlY1 = prevY + (curY - prevPrevY) * SMOOTHNESS;
                    float ctrlX2 = curX - (nextX - prevX) * SMOOTHNESS;
                    float ctrlY2 = curY - (nextY - prevY) * SMOOTHNESS;
                    linePath.cubicTo(ctrlX1, ctrlY1, ctrlX2, ctrlY2, curX, curY);
                    curPath.cubicTo(ctrlX1, ctrlY1, ctrlX2, ctrlY2, curX, curY);
                }

                // On a state change the points gathered so far, including the current one, are
                // stored under the previous state, and the new group starts from the current
                // point, so adjacent groups share their boundary point.
                if (oldC != color && i != 0) {
                    pointGroupsByIndex.put(oldC, new ArrayList<PointValue>(pathPointList_BackupToAddInPointsByIndex));
                    pathPointList_BackupToAddInPointsByIndex.clear();
                    pathPointList_BackupToAddInPointsByIndex.add(pointValue);
                }

                // A dashed segment point sets oldC to -100 so the check below always splits the
                // path here and stores the finished part under key -100.
                if (pointValue.isDashedSegment()) {
                    oldC = -100;
                }

                // The finished path is copied before curPath is reset; the stored path ends at the
                // current point and the next one starts there, so the colored segments join with
                // no gap.
                if (oldC != color && i != 0) {
                    pathsByIndex.put(oldC, new Path(curPath));
                    curPath.reset();

                    curPath.moveTo(curX, curY); // 让下一个路径的开始点是它

                    pointsByIndex.put(oldC, new ArrayList<PointValue>(pathPointList));

                    // 清空
                    pathPointList.clear();
                    pathPointList.add(pointValue); // 换颜色，也要把这个点加进来
                }

                xC.add(curX);
                yC.add(curY);

                // The final segment is keyed by the padded value count so it cannot be taken for
                // the previous state's entry.
                if (i == lastIndex) {
                    pathsByIndex.put(valueCount, new Path(curPath));
                    pointsByIndex.put(valueCount, new ArrayList<PointValue>(pathPointList));
                    pointGroupsByIndex.put(valueCount, new ArrayList<PointValue>(pathPointList_BackupToAddInPointsByIndex));
                }

                // Shifts the neighbour window one step: the current point becomes prev and the old
                // prev becomes prev-prev for the next iteration.
                oldC = color;
                prevPrevX = prevX;
                prevPrevY = prevY;
                prevY = curY;
                curY = nextY;
                prevX = curX;
            }

            // 对存储的路径进行渐变填充并画线
            for (Map.Entry<Integer, Path> entry : pathsByIndex.entrySet()) {
                int index = entry.getKey();
                Path tempPath = entry.getValue();

                List<PointValue> pointsToDraw = pointsByIndex.get(index);

                final Paint tempPaint = new Paint(this.linePaint);
                // The state of a segment's first point picks its stroke and fill colors, and that
                // point's dash flags decide whether the whole segment is dashed.
                int condition = pointsToDraw.get(0).getState();
                tempPaint.setColor(getLineColor(condition));

                if (pointsToDraw.get(0).isDashedSegment() || pointsToDraw.get(0).isDashedPoint())
                    tempPaint.setPathEffect(new DashPathEffect(new float[]{10f, 16f}, 0));

                // The fill is drawn before the stroke so the line stays on top of its own
                // gradient.
                drawGradientFill(canvas, tempPath, pointsToDraw, getFillColor(condition));

                canvas.drawPath(tempPath, tempPaint);

            }

            linePath.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 画点以及点下面的字
    private void drawPoints(Canvas canvas, Line line, int mode) {
        setupLabelPaint(line);

        for (PointValue point : line.getValues()) {
            // Reset for each point so the stroke style and dash effect of a dashed or selected
            // point do not carry over to the next.
            pointPaint.reset();
            pointPaint.setAntiAlias(true);
            pointPaint.setColor(getLineColor(point.getState()));
            int strokeWidth = ChartUtils.dp2px(density, line.getPointRadius());
            float rawX = this.computator.computeRawX(point.getX());
            float rawY = this.computator.computeRawY(point.getY());
            if (this.computator.isWithinContentRect(rawX, rawY, this.touchTolerance)) {
                if (DRAW_MODE == mode) {
                    if (point.isSelected()) {
                        // 填充圆圈
                        canvas.drawCircle(rawX, rawY, ChartUtils.dp2px(density, line.getPointRadius()), pointFillPaint);
                        // 描边
                        pointPaint.setStyle(Paint.Style.STROKE);
                        // This ring width is the line's point radius plus 2, used as pixels
                        // without dp conversion.
                        pointPaint.setStrokeWidth(line.getPointRadius() + 2);
                        canvas.drawCircle(rawX, rawY, strokeWidth, pointPaint);
                    } else if (point.isDashedPoint()) { // 画虚线圆
                        // 填充圆圈
                        canvas.drawCircle(rawX, rawY, ChartUtils.dp2px(density, line.getPointRadius()), pointFillPaint);
                        // 描边
                        pointPaint.setStyle(Paint.Style.STROKE);
                        pointPaint.setStrokeWidth(ChartUtils.dp2pxFloat(density, line.getStrokeWidth()));
                        pointPaint.setPathEffect(new DashPathEffect(new float[]{8f, 7f}, 0));
                        // The dashed ring is drawn 3 pixels inside the filled disc.
                        strokeWidth -= 3;
                        canvas.drawCircle(rawX, rawY, strokeWidth, pointPaint);
                    } else {
                        // 只填充内圈
                        pointPaint.setStyle(Paint.Style.FILL);
                        // Plain points are two thirds of the radius: 6dp at density 2 is 12
                        // pixels, drawn as an 8-pixel dot.
                        canvas.drawCircle(rawX, rawY, strokeWidth / 1.5f, pointPaint);
                    }
                    drawPointLabel(canvas, line, point, rawX, rawY, labelGap); // 画点下面的数字
                } else {
                    throw new IllegalStateException("Cannot process points in mode: " + mode);
                }
            }
        }
    }

    public LineChartDataProvider getDataProvider() {
        return this.dataProvider;
    }

    public float getWidthLimit() {
        return this.widthLimit;
    }

    public float getContentWidth() {
        return this.contentWidth;
    }

    /**
     * Squaring both sides avoids a square root; the factor 2 widens the hit radius by the square
     * root of 2, so a radius of 16 pixels accepts touches up to about 22.6 pixels away.
     */
    protected boolean isTouchingPoint(float pX, float pY, float touchX, float touchY, float pointRadius, Line line) {
        return Math.pow(touchX - pX, 2.0D) + Math.pow(touchY - pY, 2.0D) <= Math.pow(pointRadius, 2.0D) * 2.0D;
    }

    public boolean isAutoViewport() {
        return this.autoViewport;
    }

    public void setWidthLimit(float widthLimit) {
        this.widthLimit = widthLimit;
    }

    @Override
    public void draw(Canvas canvas) {
        LineChartData data = getDataProvider().getLineChartData();
        Canvas targetCanvas = canvas;
        if (null != cacheBitmap) {
            targetCanvas = this.cacheCanvas;
            targetCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        if (data.getLines() != null && data.getLines().size() > 0) {
            drawLineData(targetCanvas, data.getLines().get(data.getLines().size() - 1));
        }

        if (null != cacheBitmap) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
    }

    // 选择点的逻辑
    @Override
    public boolean checkTouch(float touchX, float touchY) {
        SelectedValue SelectedValueRecord = new SelectedValue();
        SelectedValueRecord.set(this.selectedValue);
        selectedValue.clear(); //先清空，原来选中的点
        int valueIndex = 0;
        for (Line line : getDataProvider().getLineChartData().getLines()) {
            if (hasDrawablePoints(line)) {
                int delta = ChartUtils.dp2px(density, line.getPointRadius());
                int pointIndex = 0;
                for (PointValue point : line.getValues()) {
                    float rawX = this.computator.computeRawX(point.getX());
                    float rawY = this.computator.computeRawY(point.getY());
                    // The hit radius is the line's point radius in pixels plus touchRadius: 4dp
                    // plus 4dp at density 2 gives 16 pixels.
                    if (isTouchingPoint(rawX, rawY, touchX, touchY, delta + this.touchRadius, line)) {
                        selectedValue.set(valueIndex, pointIndex, SelectedValue.SelectedValueType.LINE);
                    } else if ((valueIndex == SelectedValueRecord.getFirstIndex()) && (pointIndex == SelectedValueRecord.getSecondIndex())) {
                        if (point.labelRect.contains(touchX, touchY)) {
                            selectedValue.set(valueIndex, pointIndex, SelectedValue.SelectedValueType.LABEL);
                        }
                    }
                    pointIndex++;
                }
            }
            valueIndex++;
        }
        return this.hasSelection();
    }

    @Override
    public void onChartViewportChanged() {
        // When calculation is enabled, the current viewport is reset to the full computed range on
        // every call, so any zoom or scroll is replaced.
        if (this.isViewportCalculationEnabled) {
            computeMaxViewport();
            this.computator.setMaxViewport(maxViewport);
            this.computator.setCurrentViewport(this.computator.getMaximumViewport());
        }
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
        LineChartDataProvider dataProvider = getDataProvider();
        LineChartData lineChartData = dataProvider.getLineChartData();
        if (lineChartData.getLines() != null && lineChartData.getLines().size() > 0) {
            Line line = lineChartData.getLines().get(lineChartData.getLines().size() - 1);
            if (hasDrawablePoints(line)) {
                drawPoints(canvas, line, DRAW_MODE);
            }
        }
    }

    @Override
    public void onChartSizeChanged() {
        // Insets the content rect by 16dp on the left and right. A new ARGB_8888 bitmap the size
        // of the chart is made on every size change with positive dimensions; otherwise the old
        // bitmap stays.
        this.computator.insetContentRect(this.viewportPadding, 0, this.viewportPadding, 0);
        if (this.computator.getChartWidth() > 0 && this.computator.getChartHeight() > 0) {
            cacheBitmap = Bitmap.createBitmap(this.computator.getChartWidth(), this.computator.getChartHeight(), Bitmap.Config.ARGB_8888);
            cacheCanvas.setBitmap(cacheBitmap);
        }
    }

    @Override
    public void onChartDataChanged() {
        // The superclass runs first, then the content rect is inset and the baseline is read, all
        // before the viewport is recomputed from the new data.
        super.onChartDataChanged();
        this.computator.insetContentRect(this.viewportPadding, 0, this.viewportPadding, 0);
        this.baseline = this.dataProvider.getLineChartData().getBaseValue();
        onChartViewportChanged();
    }

}

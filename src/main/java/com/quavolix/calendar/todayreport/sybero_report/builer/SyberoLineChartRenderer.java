/*
 * Draws a line chart in which only the last line of the data is stroked. It is stroked as a
 * smoothed cubic curve, cut into pieces that are coloured by each point's section number. The
 * other filled lines add gradient areas and vertical dashed markers. draw first builds the
 * per-section curve paths into pathsByColor, then runs the area pass, which looks those paths up
 * by each line's section id, so both passes must stay in that order within one draw. drawUnclipped
 * adds point markers and callout bubbles, and checkTouch hit-tests the same points. Data changes
 * cache the baseline and recompute the viewport, and size changes allocate an offscreen bitmap
 * that draw composites last.
 */
package com.quavolix.calendar.todayreport.sybero_report.builer;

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

import com.quavolix.calendar.R;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.ChartRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.oblatia.sdk.core.DisplayUtils;
import com.quavolix.chartview.view.ChartView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContextHolder;
import provider.LineChartDataProvider;

/**
 * 备孕 --用来渲染折线
 */
public class SyberoLineChartRenderer extends ChartRenderer {
    /**
     * Text size in dp for value labels; applyLabelPaint multiplies it by density to get pixels.
     */
    public static final int LABEL_TEXT_SIZE_DP = 13;
    private static final int LINE_STROKE_DP = 1;
    private static final int HIT_RADIUS_DP = 4;
    /**
     * Fraction of the neighbouring-point span used to offset Bezier control points in
     * drawSmoothCurve. At 0 the control points sit on the endpoints and each piece becomes
     * straight; larger values round the corners more.
     */
    private static final float CURVE_TENSION = 0.16f;
    /**
     * The only mode drawLineValues accepts; any other value throws IllegalStateException.
     */
    private static final int DEFAULT_MODE = 0;
    private LineChartDataProvider chart;
    /**
     * Base hit radius in pixels (4dp); checkTouch adds each line's own point radius to it before
     * testing a touch.
     */
    private int pointRadius;
    /**
     * Margin in pixels (2dp) a point may lie outside the content rect and still be drawn by
     * drawLineValues.
     */
    private int touchRadius;
    /**
     * The small margin is density * 10, the large one is 2.5 times that, and the axis text size is
     * twice the small margin, applied to mainTextPaint in the constructor.
     */
    private float marginSmall;
    private float marginLarge;
    private float axisTextSize;
    private Paint linePaint = new Paint();
    private Paint pointPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint valueLabelPaint = new Paint();
    /**
     * Extra 6dp added below the content top, on top of the text ascent, to place segment title
     * baselines.
     */
    private int labelOffset;
    private Paint dateTextPaint = new Paint();//线上字体
    private Paint secondaryTextPaint = new Paint();//线上字体
    private Paint dayLabelPaint = new Paint();
    /**
     * Fill paint for the rounded callout boxes drawn behind point labels in drawPoint.
     */
    private Paint highlightPaint = new Paint();
    /**
     * drawPoint draws this arrow above a point, and the reverted one below points whose section is
     * 3.
     */
    private Bitmap dateArrowBitmap;//线上箭头
    private Bitmap dateArrowRevertBitmap;//线上箭头-反转
    protected Paint.FontMetricsInt dateFontMetrics = new Paint.FontMetricsInt();
    /**
     * Icon drawn centred on type-2 points in drawLineValues and type-20 points in drawPoint.
     */
    private Bitmap detailIconBitmap;

    /**
     * Converts every dp/sp size to pixels once and reads each text paint's font metrics right
     * after setting its size, so the stored metrics match the sizes used later when drawing.
     */
    public SyberoLineChartRenderer(Context context, ChartView chartView, LineChartDataProvider chart) {
        super(context, chartView);
        this.chart = chart;
        pointRadius = ChartUtils.dpToPx(density, HIT_RADIUS_DP);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(ChartUtils.dpToPx(density, LINE_STROKE_DP));
        touchRadius = ChartUtils.dpToPx(density, 2);
        marginSmall = density * 10;
        marginLarge = marginSmall * 2.5f;
        axisTextSize = (float) (2 * marginSmall);
        mainTextPaint.setTextSize(axisTextSize);
        labelOffset = ChartUtils.dpToPx(density, 6);
        // Bitmaps are decoded once here and reused on every draw.
        dateArrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dailyreport_icon_date_arrow);
        dateArrowRevertBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dailyreport_icon_date_arrow_revert);
        dateTextPaint.setTextSize(ChartUtils.spToPx(context, 10));
        dateTextPaint.setColor(Color.parseColor("#FFFFFF"));
        dateTextPaint.setAntiAlias(true);
        dateTextPaint.getFontMetricsInt(dateFontMetrics);
        secondaryTextPaint.setTextSize(ChartUtils.spToPx(context, 12));
        secondaryTextPaint.setColor(Color.parseColor("#FFFFFF"));
        secondaryTextPaint.setAntiAlias(true);
        secondaryTextPaint.getFontMetricsInt(secondaryFontMetrics);
        detailIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.oblatia_pailuanqi_detail_icon);
        dayLabelPaint.setTextSize(ChartUtils.spToPx(context, 11));
        dayLabelPaint.setColor(Color.parseColor("#999999"));
        dayLabelPaint.setAntiAlias(true);
        dayLabelPaint.getFontMetricsInt(dayFontMetrics);
        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setDither(true);
        highlightPaint.setStrokeWidth(ChartUtils.spToPx(context, 1));
        highlightPaint.setColor(Color.parseColor("#BF80FF"));
    }

    /**
     * These initialisers run before the constructor body even though they sit below it, because
     * Java runs all field initialisers first; the constructor then fills them through
     * getFontMetricsInt.
     */
    protected Paint.FontMetricsInt secondaryFontMetrics = new Paint.FontMetricsInt();
    protected Paint.FontMetricsInt dayFontMetrics = new Paint.FontMetricsInt();

    /**
     * Walks each point of a drawable line in pixel space and draws either an icon with a one- or
     * two-part label (type 2) or the full marker and callout from drawPoint.
     */
    private void drawLineValues(Canvas canvas, Line line, int mode) {
        applyLabelPaint(line);
        pointPaint.setColor(line.getPointColor());
        for (PointValue pointValue : line.getValues()) {
            // Shadows the pointRadius field; here it is this line's own point radius converted
            // from dp.
            int pointRadius = ChartUtils.dpToPx(density, line.getPointRadius());
            float rawX = computator.computeRawX(pointValue.getX());
            float rawY = computator.computeRawY(pointValue.getY());
            // Points more than touchRadius outside the content rect are skipped, so nothing is
            // drawn for off-screen values.
            if (!computator.isWithinContentRect(rawX, rawY, touchRadius)) {
                continue;
            }
            switch (mode) {
                case DEFAULT_MODE:
                    if (pointValue.getType() == 2) {
                        int width = detailIconBitmap.getWidth();
                        int height = detailIconBitmap.getHeight();
                        canvas.drawBitmap(detailIconBitmap, rawX - width / 2.0f, rawY - height / 2.0f, pointPaint);
                        String dayStr = pointValue.getLabel();
                        // The label is split on commas; only the first part is required, a second
                        // part is drawn on its own line and any further parts are ignored, so
                        // "a,b" gives "a" on top and "b" beneath it.
                        String[] frams = dayStr.split(",");
                        String string = frams[0];
                        char[] lables = string.toCharArray();
                        int length = lables.length;
                        float labelFourWidth = dateTextPaint.measureText(lables, 0, length);
                        float labelFourFontHeight = Math.abs(dayFontMetrics.ascent);
                        // The first part's baseline sits one ascent plus half the icon height plus
                        // 8dp above the point centre; both parts are shifted left by half the
                        // point radius.
                        canvas.drawText(string, rawX - labelFourWidth / 2 - pointRadius / 2.0f, rawY - labelFourFontHeight - height / 2 - ChartUtils.dpToPx(context, 8), dayLabelPaint);
                        if (frams.length > 1) {
                            String string1 = frams[1];
                            char[] lables1 = string1.toCharArray();
                            int length1 = lables1.length;
                            float labelFourWidth1 = dateTextPaint.measureText(lables1, 0, length1);
                            // The second baseline is half the icon height plus 6dp above the point
                            // centre (8dp up, 2dp back down), just under the first part.
                            canvas.drawText(string1, rawX - labelFourWidth1 / 2 - pointRadius / 2.0f, rawY - height / 2 - ChartUtils.dpToPx(context, 8) + ChartUtils.dpToPx(context, 2), dayLabelPaint);
                        }

                    } else {
                        // Non-icon points get the standard circle marker and callout.
                        drawPoint(canvas, line, pointValue, rawX, rawY, pointRadius);
                    }
                    break;
                default:
                    throw new IllegalStateException("Cannot process points in mode: " + mode);
            }
        }
    }

    /**
     * Applies the line's stroke settings and hands the full point count to drawSmoothCurve, which
     * builds and strokes the paths.
     */
    private void drawLineSeries(Canvas canvas, Line line) {
        applyLinePaint(line);
        List<PointValue> pointValues = line.getValues();
        int length = pointValues.size();
        drawSmoothCurve(canvas, line, length);
    }

    /**
     * Maps a point's section number to a stroke colour. Sections 2 and 4 share one colour, and
     * section 1 shares its colour with every number outside 1 to 4.
     */
    public static int getLineColor(int segment) {
        int color = Color.parseColor("#FF4D88");
        if (segment == 1) {
            color = Color.parseColor("#FF4D88");
        } else if (segment == 2) {
            color = Color.parseColor("#00CD9A");
        } else if (segment == 3) {
            color = Color.parseColor("#BF80FF");
        } else if (segment == 4) {
            color = Color.parseColor("#00CD9A");
        }
        return color;
    }

    /**
     * Copies stroke width (dp to px), colour and path effect from the line into linePaint, which
     * drawSmoothCurve copies for each section.
     */
    private void applyLinePaint(Line line) {
        linePaint.setStrokeWidth(ChartUtils.dpToPxFloat(density, line.getStrokeWidth()));
        linePaint.setColor(line.getColor());
        linePaint.setPathEffect(line.getPathEffect());
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(line.getPointColor());
        fillPaint.setStrokeWidth(0);
    }

    private void applyLabelPaint(Line line) {
        valueLabelPaint.setColor(line.getColor());
        valueLabelPaint.setTextSize(LABEL_TEXT_SIZE_DP * density);
    }

    /**
     * Rebuilds currentViewport from the data: in fit-width mode x runs from 0 to maxX and only y
     * is searched; otherwise it becomes the bounding box of every point of every line.
     */
    private void computeViewport() {
        // Float.MIN_VALUE is the smallest positive float, not the most negative one, so top and
        // right start just above zero and the searches below only grow them from there.
        currentViewport.set(Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);
        LineChartData lineData = getChart().getLineChartData();
        if (isFitWidth()) {
            currentViewport.left = 0;
            currentViewport.right = getMaxX();
            for (Line line : lineData.getLines()) {
                for (int i = 0; i < line.getValues().size(); i++) {//x轴循环
                    // Compares the point index i, not its X value, with the computator's current
                    // viewport bounds, so points whose index falls outside left..right are
                    // ignored.
                    if (i < computator.getCurrentViewport().left || i > computator.getCurrentViewport().right) {//超出左右不用考虑 x
                        continue;
                    }
                    if (line.getValues().get(i).getY() < currentViewport.bottom) {//比较y
                        // The bottom keeps 5 units of room under the lowest y, floored at 0:
                        // values 12 and 30 give bottom 7 and top 30, while a value of 3 would give
                        // bottom 0.
                        currentViewport.bottom = line.getValues().get(i).getY() - 5 > 0 ? line.getValues().get(i).getY() - 5 : 0;
                    }
                    if (line.getValues().get(i).getY() > currentViewport.top) {//比较y
                        currentViewport.top = line.getValues().get(i).getY();
                    }
                }
            }
        } else {
            for (Line line : lineData.getLines()) {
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
        }

    }

    /**
     * Only cubic lines or lines with exactly one value get point markers and take part in touch
     * hits.
     */
    private boolean isLineDrawable(Line line) {
        return line.isCubic() || line.getValues().size() == 1;
    }

    /**
     * Data-space y that gradient areas are closed down to and dashed markers start from; refreshed
     * from the chart data in onChartDataChanged.
     */
    public float baselineValue;

    /**
     * Fills the area under one piece of the stroked curve. The piece is taken from pathsByColor by
     * this line's section id, then closed down to the baseline between this line's first and last
     * x positions and filled with a vertical gradient.
     */
    private void drawGradientArea(Canvas canvas, Line line) {
        try {

            // pathsByColor is filled by drawSmoothCurve earlier in the same draw; a section with
            // no piece leaves nothing to fill.
            Path filledPath = pathsByColor.get(line.getSectionId());
            if (filledPath == null) {
                return;
            }

            int length = line.getValues().size();

            Rect contentRect = computator.getContentRect();
            // The baseline's pixel y is clamped into the content rect so the fill never extends
            // above or below it.
            float baseY = Math.min(contentRect.bottom, Math.max(computator.computeRawY(baselineValue), contentRect.top));
            float startX = Math.max(computator.computeRawX(line.getValues().get(0).getX()), contentRect.left);
            float endX = Math.min(computator.computeRawX(line.getValues().get(length - 1).getX()), contentRect.right);

            // These calls extend the stored path itself, so the closed shape stays in pathsByColor
            // until the next drawSmoothCurve clears it.
            filledPath.lineTo(endX, baseY);   // 到终点基准线
            filledPath.lineTo(startX, baseY); // 返回起点基准线
            filledPath.close();  // 连接回起点形成封闭区域

            Paint gradientPaint = new Paint();
            gradientPaint.setStyle(Paint.Style.FILL);
            gradientPaint.setAntiAlias(true);
            // The gradient runs from y 0 to the full canvas height, not the content rect, with
            // MIRROR tiling past its ends.
            Shader linearGradient = new LinearGradient(
                    0, 0,
                    0, canvas.getHeight(),
                    line.getGradientStartColor(), // 起始颜色
                    line.getGradientEndColor(),   // 结束颜色
                    Shader.TileMode.MIRROR
            );

            gradientPaint.setShader(linearGradient);
            canvas.drawPath(filledPath, gradientPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws a segment's title centred above it near the content top, with an optional subtitle one
     * text height lower, both in the line's colour.
     */
    private void drawSegmentLabels(Canvas canvas, Line line, int segment, int segmentCount) {
        int length = line.getValues().size();
        Rect contentRect = computator.getContentRect();
        float startX = Math.max(computator.computeRawX(line.getValues().get(0).getX()), contentRect.left);
        float endX = Math.min(computator.computeRawX(line.getValues().get(length - 1).getX()), contentRect.right);

        mainTextPaint.setColor(line.getColor());
        mainTextPaint.setTextSize(ChartUtils.spToPx(context, 10));

        labelChars = line.getTipText().toCharArray();
        int labelSize = labelChars.length;
        if (labelSize != 0) {
            // labelChars.length - labelSize is 0 here, so the whole title is measured.
            float labelWidth = mainTextPaint.measureText(labelChars, labelChars.length - labelSize, labelSize);
            float labelHeight = Math.abs(textMetrics.ascent);

            float centerX = (endX - startX) / 2 + startX;// 片段中点
            float drawX = centerX - labelWidth / 2;// 计算标签绘制位置
            float drawY = contentRect.top + labelHeight + labelOffset;// 文本Y坐标

            // When the title is wider than the segment it is aligned to an edge: for startX 100,
            // endX 160 and width 80 it would be centred at 90, but becomes 100, or 80 if this is
            // the last segment (right-aligned to 160).
            if (labelWidth > (endX - startX)) {// 如果标签宽度超过片段宽度，则调整位置
                if (segment == segmentCount - 1) {// 最后一段靠右对齐
                    drawX = endX - labelWidth;
                } else {
                    drawX = startX;// 其他段靠左对齐
                }
            }
            // 绘制主标签
            canvas.drawText(labelChars, 0, labelChars.length, drawX, drawY, mainTextPaint);
            // 绘制辅助标签  (副标题)
            labelChars = line.getSubTipText().toCharArray();
            labelSize = labelChars.length;
            if (labelSize != 0) {
                float secondaryWidth = mainTextPaint.measureText(labelChars, labelChars.length - labelSize, labelSize);
                drawX = centerX - secondaryWidth / 2;// 重新居中标签
                // The subtitle follows the title's alignment, using the title's width, so both
                // lines line up on the same edge.
                if (labelWidth > (endX - startX)) {// 主标签宽度超过片段宽度时，与主标签位置一致
                    if (segment == segmentCount - 1) {// 最后一段靠右对齐
                        drawX = endX - labelWidth;
                    } else {
                        drawX = startX;// 其他段靠左对齐
                    }
                }
                // The subtitle baseline moves down by one ascent of the title.
                drawY += labelHeight;
                // 绘制
                canvas.drawText(labelChars, 0, labelChars.length, drawX, drawY, mainTextPaint);
            }
        }
    }

    /**
     * Draws a vertical dashed marker at this line's last x position, clamped to the content right
     * edge, from the clamped baseline up to the content top.
     */
    private void drawDashedLine(Canvas canvas, Line line) {
        try {

            int length = line.getValues().size();
            Rect contentRect = computator.getContentRect();
            float baseY = Math.min(contentRect.bottom, Math.max(computator.computeRawY(baselineValue), contentRect.top));
            float startY = contentRect.top;
            float endX = Math.min(computator.computeRawX(line.getValues().get(length - 1).getX()), contentRect.right);

            // 创建路径
            Path path = new Path();
            path.moveTo(endX, baseY);  // 起点
            path.lineTo(endX, startY); // 终点

            // 配置画笔
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0.5f);
            paint.setAntiAlias(true);
            paint.setColor(line.getDashColor());
            // 10px dash followed by a 10px gap, starting at phase 0.
            paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0)); // 虚线效果
            // 绘制路径
            canvas.drawPath(path, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Curve pieces of the stroked line keyed by section number. Written by drawSmoothCurve and
     * read, and closed, by drawGradientArea.
     */
    private HashMap<Integer, Path> pathsByColor = new HashMap<>();

    /**
     * Builds the smoothed curve with a sliding window of four points (prevPrev, prev, curr, next).
     * Each new point's piece is cut into a separate Path whenever the section changes, and each
     * piece is stroked in its section colour. Break points restart the path without a connecting
     * curve.
     */
    private void drawSmoothCurve(Canvas canvas, Line line, int length) {
        pathsByColor.clear();
        float currX = Float.NaN;
        float currY = Float.NaN;
        float prevX = Float.NaN;
        float prevY = Float.NaN;
        float prevPrevX = Float.NaN;
        float prevPrevY = Float.NaN;
        // Placeholder section before the first point; the valueIndex != 0 checks keep it from ever
        // being stored.
        int previousColor = -100;
        List<Float> xpositions = new ArrayList<>();
        List<Float> ypositions = new ArrayList<>();
        List<Integer> breaklist = new ArrayList<>();
        Path current_path = new Path();
        for (int valueIndex = 0; valueIndex < length; ++valueIndex) {
            PointValue pointValue = line.getValues().get(valueIndex);
            boolean isbreak = pointValue.isBreak();
            int color = pointValue.getSection();
            // On a change into any section other than 3, the finished piece is stored under the
            // old section and the new piece starts at the previous point, so the connecting curve
            // is drawn in the new colour. If the same section appears again later, put replaces
            // its earlier piece.
            if (previousColor != color && valueIndex != 0 && color != 3) {
                pathsByColor.put(previousColor, new Path(current_path));
                current_path.reset();
                current_path.moveTo(prevX, prevY);
            }
            if (isbreak) {
                breaklist.add(valueIndex);
            }
            // These NaN checks only fire on the first pass; afterwards the window shift at the end
            // of the loop supplies curr, prev and prevPrev.
            if (Float.isNaN(currX)) {
                pointValue = line.getValues().get(valueIndex);
                currX = computator.computeRawX(pointValue.getX());
                currY = computator.computeRawY(pointValue.getY());
            }
            if (Float.isNaN(prevX)) {
                if (valueIndex > 0) {
                    pointValue = line.getValues().get(valueIndex - 1);
                    prevX = computator.computeRawX(pointValue.getX());
                    prevY = computator.computeRawY(pointValue.getY());
                } else {
                    prevX = currX;
                    prevY = currY;
                }
            }
            if (Float.isNaN(prevPrevX)) {
                if (valueIndex > 1) {
                    pointValue = line.getValues().get(valueIndex - 2);
                    prevPrevX = computator.computeRawX(pointValue.getX());
                    prevPrevY = computator.computeRawY(pointValue.getY());
                } else {
                    prevPrevX = prevX;
                    prevPrevY = prevY;
                }
            }

            float nextX;
            float nextY;
            if (valueIndex < length - 1) {
                pointValue = line.getValues().get(valueIndex + 1);
                nextX = computator.computeRawX(pointValue.getX());
                nextY = computator.computeRawY(pointValue.getY());
            } else {
                // At the last point next repeats curr, which flattens the final tangent.
                nextX = currX;
                nextY = currY;
            }
            // Keeps the smallest raw y seen, which is the highest point on screen since pixel y
            // grows downward.
            if (this.lowestY > currY) {
                this.lowestY = currY;
            }
            if (valueIndex == 0) {
                this.linePath.moveTo(currX, currY);//添加线
                current_path.moveTo(currX, currY);//添加线
            } else if (isbreak) {
                this.linePath.moveTo(currX, currY);
                current_path.moveTo(currX, currY);
            } else {
                // Control points follow neighbour directions: with prevPrev (0,0), prev (10,0),
                // curr (20,10) and next (30,10), both diffs are (20,10), giving controls
                // (13.2,1.6) and (16.8,8.4).
                float firstDiffX = currX - prevPrevX;
                float firstDiffY = currY - prevPrevY;
                float secondDiffX = nextX - prevX;
                float secondDiffY = nextY - prevY;
                float firstControlPointX = prevX + CURVE_TENSION * firstDiffX;
                float firstControlPointY = prevY + CURVE_TENSION * firstDiffY;
                float secondControlPointX = currX - CURVE_TENSION * secondDiffX;
                float secondControlPointY = currY - CURVE_TENSION * secondDiffY;
                this.linePath.cubicTo(firstControlPointX, firstControlPointY, secondControlPointX, secondControlPointY, currX, currY);
                current_path.cubicTo(firstControlPointX, firstControlPointY, secondControlPointX, secondControlPointY, currX, currY);
            }
            // On a change into section 3 the connecting curve has already been added to the old
            // piece, so it keeps the old colour; the new piece starts at the current point.
            if (previousColor != color && valueIndex != 0 && color == 3) {
                pathsByColor.put(previousColor, new Path(current_path));
                current_path.reset();
                current_path.moveTo(currX, currY);
            }
            xpositions.add(currX);
            ypositions.add(currY);

            // neue prev Values werden gesetzt
            prevPrevX = prevX;
            prevPrevY = prevY;
            prevX = currX;
            prevY = currY;
            currX = nextX;
            currY = nextY;

            previousColor = color;


            // The last open piece is stored under the final point's section.
            if (valueIndex == length - 1) {
                pathsByColor.put(color, new Path(current_path));
            }
        }
        // Each piece gets a copy of linePaint so the shared stroke settings stay untouched while
        // only the colour changes.
        for (Map.Entry<Integer, Path> entry : pathsByColor.entrySet()) {
            int color = entry.getKey();
            Path path = entry.getValue();
            // 这里可以用当前颜色绘制路径
            Paint paint = new Paint(linePaint);
            paint.setColor(getLineColor(color));
            canvas.drawPath(path, paint);  // 在 Canvas 上绘制路径
        }
        // linePath collects the whole unsplit curve during the loop and is cleared here after each
        // draw.
        this.linePath.reset();
    }

    /**
     * Starts very large so the first point's y replaces it; it is not reset between draws.
     */
    private float lowestY = 2.14748365E9f;

    /**
     * Offscreen target sized to the content rect, created in onChartSizeChanged; while it is null,
     * draw paints straight onto the view canvas.
     */
    private Bitmap cacheBitmap;

    private boolean fitWidth = false;
    private float offsetX;
    private float maxX;

    private float pendingX;

    private Canvas cacheCanvas = new Canvas();

    /**
     * Scratch viewport filled by computeViewport and then handed to the computator.
     */
    private Viewport currentViewport = new Viewport();

    private Rect tempRect = new Rect();

    private int pendingMode;

    /**
     * Draws a circle marker (or, for type 20, an icon with a fixed localised caption) plus an
     * arrow and a rounded callout box holding the point's label. Points that are breaks or have no
     * label are skipped entirely.
     */
    public void drawPoint(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float pointRadius) {
        if (pointValue.isBreak()) {
            return;
        }
        if (!pointValue.hasLabel()) {
            return;
        }
        if (ChartUtils.isEmpty(pointValue.getLabel())) {
            return;
        }
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.STROKE);
        float strokeWidth = 2 * density;

        pointPaint.setStrokeWidth(strokeWidth);
        pointPaint.setColor(line.getColor());

        // tempPaint fills the inner disk with the chart background colour before the outlined ring
        // is drawn over it.
        Paint tempPaint = new Paint(this.pointPaint);
        tempPaint.setStyle(Paint.Style.FILL);
        tempPaint.setColor(ChartUtils.BACKGROUND_COLOR);

        //超出左   或超出右
        if (rawX < pointRadius + strokeWidth) {
            rawX = pointRadius + strokeWidth - 2;//补充 阴影
        }
        int right = computator.getContentRect().right;
        if (rawX >= right) {
            rawX = right - pointRadius - strokeWidth + 2;//补充 阴影

        }
        if (pointValue.getType() == 20) {
            int width = detailIconBitmap.getWidth();
            int height = detailIconBitmap.getHeight();
            canvas.drawBitmap(detailIconBitmap, rawX - width / 2.0f, rawY - height / 2.0f, pointPaint);
            String tong = DynamicLangController.getPluginString(R.string.calendar_module_sybero_ovulation);//排卵日
            char[] lables = tong.toCharArray();
            int length = lables.length;
            float labelFourWidth = dateTextPaint.measureText(lables, 0, length);
            canvas.drawText(tong, rawX - labelFourWidth / 2 - pointRadius / 2.0f, rawY - height / 2 - ChartUtils.dpToPx(context, 8) + ChartUtils.dpToPx(context, 2), dayLabelPaint);
        } else {
            // The filled disk goes down first so the ring's stroke stays visible on top.
            canvas.drawCircle(rawX,
                    rawY,
                    pointRadius, tempPaint); // 中心点
            canvas.drawCircle(rawX,
                    rawY,
                    pointRadius, pointPaint); //外圈
        }


        int iconWidth = dateArrowBitmap.getWidth();
        int iconHeight = dateArrowBitmap.getHeight();
        int marginPadding = 0;//整体调整位置
        // The callout box is 50dp wide and 22dp tall.
        int revert = DisplayUtils.dpToPx(AppContextHolder.getContext(), 50.0f);//设置箭头宽高
        int height = DisplayUtils.dpToPx(AppContextHolder.getContext(), 22.0f);//设置箭头宽高
        int arrowWidth = revert;//设置箭头宽高
        int arrowHeight = height;//设置箭头宽高
        boolean isBottom = false;//是否在底部中的一员
        // Points in section 3 get the arrow and box below the point instead of above.
        if (pointValue.getSection() == 3) {
            isBottom = true;//是否在底部中的一员
        }
        int fix = 0;//是否超出左右  -修复用的
        int leftIsLess = arrowWidth / 2;
        //超出左   或超出右
        if (rawX < (leftIsLess + ChartUtils.dpToPx(context, 8))) {
            fix = (int) (leftIsLess - rawX) + ChartUtils.dpToPx(context, 8);
            // This branch is taken only when rawX is negative; marginPadding then also moves the
            // arrow, and the box shift is capped at half its width.
            if (fix > leftIsLess + ChartUtils.dpToPx(context, 8)) {//避免完全匹配 导致设置不是中心点
                marginPadding = (int) (leftIsLess + ChartUtils.dpToPx(context, 8) - rawX);
                fix = arrowWidth / 2;
            }
        }
        float v = computator.getContentRect().right - leftIsLess;
        // Near the right edge fix turns negative: with right 1000, v 950 and rawX 990 (3dp = 6px),
        // fix is -34, so the box's right edge ends 6px past the content edge, minus half the point
        // radius.
        if (rawX > v) {
            fix = (int) (v + ChartUtils.dpToPx(context, 3) - rawX);//超出时取负数
        }
        float arrowOffY = iconHeight;

        // The arrow sits 6dp plus half the point radius away from the point, above it or below it
        // in the section 3 case.
        float iconY = rawY - arrowOffY - 6 * density - pointRadius / 2.0f;

        if (isBottom) {
            iconY = rawY + 6 * density + pointRadius / 2.0f;
            // The arrow moves only by marginPadding, not by fix, so it stays on the point while
            // the box slides sideways.
            canvas.drawBitmap(dateArrowRevertBitmap, rawX + marginPadding - iconWidth / 2 - pointRadius / 2.0f, iconY, pointPaint);
        } else {
            canvas.drawBitmap(dateArrowBitmap, rawX + marginPadding - iconWidth / 2 - pointRadius / 2.0f, iconY, pointPaint);
        }

        //画背景
        float arrowOffY2 = (arrowOffY / 3.0f);
        // The box is centred on rawX + fix.
        float x1 = rawX + fix - leftIsLess - pointRadius / 2.0f;
        float x2 = x1 + arrowWidth;

        // The box overlaps the arrow bitmap by two thirds of the arrow's height, sitting on the
        // far side of the arrow from the point.
        float y1 = rawY - arrowOffY2 - arrowHeight - 6 * density - pointRadius / 2.0f;
        if (isBottom) {
            y1 = rawY + arrowOffY2 + 6 * density + pointRadius / 2.0f;
        }
        float y2 = y1 + arrowHeight;
        float radius = DisplayUtils.dpToPx(AppContextHolder.getContext(), 4.0f);
        RectF rectF = new RectF();
        rectF.left = x1;
        rectF.top = y1;
        rectF.right = x2;
        rectF.bottom = y2;
        canvas.drawRoundRect(rectF, radius, radius, highlightPaint);
        // As in drawLineValues, the label is split on commas: the first part goes in
        // dateTextPaint, an optional second part in secondaryTextPaint, and later parts are
        // ignored.
        String dayStr = pointValue.getLabel();
        String[] frams = dayStr.split(",");
        String string = frams[0];
        char[] lables = string.toCharArray();
        int length = lables.length;
        float labelFourWidth = dateTextPaint.measureText(lables, 0, length);
        float labelFourFontHeight = Math.abs(dateFontMetrics.ascent);
        // Above the point, the first baseline is one ascent plus a third of the arrow height plus
        // 3dp above rawY; below it, the baseline sits four fifths of the way down the box.
        float main = rawY - arrowOffY2 - ChartUtils.dpToPx(context, 3) - labelFourFontHeight;
        if (isBottom) {
            main = rawY + pointRadius / 2.0f + arrowOffY2 + ChartUtils.dpToPx(context, 3) + arrowHeight * 4 / 5;
        }
        canvas.drawText(string, rawX + fix - labelFourWidth / 2 - pointRadius / 2.0f, main, dateTextPaint);
        if (frams.length > 1) {
            String string2 = frams[1];
            char[] lables2 = string2.toCharArray();
            int length2 = lables2.length;
            float labelFourWidth2 = secondaryTextPaint.measureText(lables2, 0, length2);
            float labelFourFontHeight2 = Math.abs(secondaryFontMetrics.ascent);
            // Above the point, the second baseline is half the box height plus 1dp above rawY;
            // below it, one ascent is added so its top clears the box middle.
            float descrip = rawY - ChartUtils.dpToPx(context, 3) - arrowHeight / 2 + ChartUtils.dpToPx(context, 2);
            if (isBottom) {
                descrip = rawY + pointRadius / 2.0f + arrowOffY2 + ChartUtils.dpToPx(context, 3) + arrowHeight / 2 + ChartUtils.dpToPx(context, 2) + labelFourFontHeight2;
            }
            canvas.drawText(string2, rawX + fix - labelFourWidth2 / 2 - pointRadius / 2.0f, descrip, secondaryTextPaint);
        }
    }

    public LineChartDataProvider getChart() {
        return chart;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getMaxX() {
        return maxX;
    }

    /**
     * Compares squared distance with twice the squared radius, so the effective hit radius is
     * radius * sqrt(2): with radius 10, an offset of (7,7) gives 98 <= 200 and hits, (12,0) gives
     * 144 and hits, and (15,0) gives 225 and misses.
     */
    protected boolean isPointHit(float rawValueX, float rawValueY, float touchX, float touchY, float touchRadius, Line line) {
        return Math.pow(touchX - rawValueX, 2) + Math.pow(touchY - rawValueY, 2) <= 2 * Math.pow(touchRadius, 2);
    }

    public boolean isFitWidth() {
        return fitWidth;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Strokes the last line as the curve, then runs the area pass over the other filled lines,
     * which needs the pieces the curve pass just built.
     */
    @Override
    public void draw(Canvas canvas) {
        LineChartData data = getChart().getLineChartData();
        Canvas drawCanvas;
        int index = 0;
        // The cache is cleared to transparent each frame so curves from the previous draw do not
        // remain.
        if (cacheBitmap != null) {
            drawCanvas = cacheCanvas;
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            drawCanvas = canvas;
        }
        if (data.getLines() != null && data.getLines().size() > 0) {
            // Only the last line in the data is stroked; with no lines nothing is drawn and
            // pathsByColor keeps its previous contents.
            drawLineSeries(drawCanvas, data.getLines().get(data.getLines().size() - 1));
        }
        for (Line line : data.getLines()) {
            if (line.isFilled() && index != data.getLines().size() - 1) {
                if (line.isGradientFill()) {
                    // Gradient areas and dashed markers go to the view canvas directly; the cached
                    // curve bitmap is drawn over them at the end.
                    drawGradientArea(canvas, line);
                }
                if (index < data.getLines().size() - 2) {
                    drawDashedLine(canvas, line);
                }
            }
            index += 1;
        }
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
    }

    /**
     * Rebuilds the selection from scratch for one touch. A hit on a point selects it as LINE;
     * otherwise, the point that was selected before can be selected as LABEL when the touch falls
     * in its labelRect. Later matches overwrite earlier ones.
     */
    @Override
    public boolean checkTouch(float touchX, float touchY) {

        SelectedValue selectedValue = new SelectedValue();
        // The previous selection is copied before clearing because the label test below must know
        // which point was selected.
        selectedValue.copyFrom(this.selectedValue);
        this.selectedValue.clear();

        int lineIndex = 0;
        for (Line line : getChart().getLineChartData().getLines()) {
            // The index still advances for skipped lines, so selections keep each line's position
            // in the data list.
            if (!isLineDrawable(line)) {
                lineIndex += 1;
                continue;
            }

            int pointIndex = 0;
            for (PointValue pointValue : line.getValues()) {
                int pointRadius = ChartUtils.dpToPx(density, line.getPointRadius());
                float rawX = computator.computeRawX(pointValue.getX());
                float rawY = computator.computeRawY(pointValue.getY());
                // The hit radius adds the 4dp base to this line's own point radius in pixels.
                if (isPointHit(rawX, rawY, touchX, touchY, this.pointRadius + pointRadius, line)) {
                    this.selectedValue.set(lineIndex, pointIndex, SelectedValue.SelectedValueType.LINE);
                } else {//点击到了小方块上
                    if (lineIndex == selectedValue.getFirstIndex() && pointIndex == selectedValue.getSecondIndex() && pointValue.labelRect.contains(touchX, touchY)) {
                        this.selectedValue.set(lineIndex, pointIndex, SelectedValue.SelectedValueType.LABEL);
                    }
                }
                pointIndex += 1;
            }
            lineIndex += 1;
        }
        // Returns whether either kind of hit was recorded.
        return hasSelection();
    }

    /**
     * When viewport calculation is enabled, recomputes the data extent and resets the current
     * viewport to that full extent, discarding any earlier one.
     */
    @Override
    public void onChartViewportChanged() {
        if (isViewportCalculationEnabled) {
            computeViewport();
            computator.setMaxViewport(currentViewport);
            computator.setCurrentViewport(computator.getMaximumViewport());
        }
    }


    private Path linePath = new Path();

    /**
     * Draws point markers and callouts outside the clip, so callouts near the content edges can
     * extend past it.
     */
    @Override
    public void drawUnclipped(Canvas canvas) {
        for (Line line : getChart().getLineChartData().getLines()) {
            if (isLineDrawable(line)) {
                drawLineValues(canvas, line, DEFAULT_MODE);
            }
        }

    }

    /**
     * Allocates the offscreen bitmap only for a non-empty content rect; an empty rect leaves any
     * previous cache in place.
     */
    @Override
    public void onChartSizeChanged() {
        if (computator.getContentRect().width() <= 0 || computator.getContentRect().height() <= 0) {
            return;
        }
        // Each size change allocates a new ARGB bitmap and points cacheCanvas at it.
        cacheBitmap = Bitmap.createBitmap(computator.getContentRect().width(), computator.getContentRect().height(), Bitmap.Config.ARGB_8888);
        cacheCanvas.setBitmap(cacheBitmap);
    }

    /**
     * Caches the baseline value first, then recomputes the viewport for the new data.
     */
    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        baselineValue = getChart().getLineChartData().getBaseValue();
        onChartViewportChanged();// 重新计算视图
    }

}

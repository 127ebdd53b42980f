/*
 * Renders line series onto a chart: draw() strokes each line as a smooth cubic Bézier curve, solid
 * from the start to the line's split index and dashed from there to the end, optionally filling a
 * gradient area down to the baseline. drawUnclipped() then places a point icon and a value label
 * at each visible point, and checkTouch() hit-tests those points to update the selection. linePath
 * and linePaint are shared: each segment builds linePath, the optional fill copies it, the stroke
 * draws it, and then it is reset. onChartSizeChanged() creates the off-screen cache, and
 * onChartDataChanged() reads the baseline and recomputes the viewport before drawing.
 */
package app.chart.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.ChartRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.util.ChartUtils2;
import com.quavolix.chartview.view.ChartView;

import java.util.ArrayList;
import java.util.List;

import callback.OnUnRecordListener;
import provider.LineChartDataProvider;

/**
 * 线条图表渲染器。
 */
public class LineChartRenderer extends ChartRenderer {
    private int defaultTextSize = 9;
    /** 数据视图。 */
    private Viewport dataViewport = new Viewport();
    /** 线条图表数据提供器，提供了图表的数据。 */
    private LineChartDataProvider chartDataProvider;
    /** 按下点触摸半径，单位：px */
    private int touchRadius;
    /** 标签偏移量。 */
    private int labelOffset;
    /** 点半径，单位：px */
    private int pointRadius;
    /** 基线数值，决定标签绘制在点的上方还是下方，以及填充区域的底边。 */
    private float baselineValue;
    /** 内容边距，单位：px */
    private int contentPadding;
    /** 普通点图标。 */
    private Bitmap normalIcon;
    /** 选中点图标。 */
    private Bitmap selectedIcon;
    /** 预测点图标。 */
    private Bitmap forecastIcon;
    /** 选中的排卵点图标。 */
    private Bitmap forecastSelectedIcon;
    /** 排卵点图标。 */
    private Bitmap ovulatoryIcon;

    /**
     * Off-screen bitmap sized to the chart, created only when width and height are both positive;
     * while it is null, draw() paints straight onto the canvas it is given.
     */
    private Bitmap cacheBitmap;
    /**
     * Bound to cacheBitmap through setBitmap in onChartSizeChanged, so drawing on it fills the
     * cache.
     */
    private Canvas cacheCanvas = new Canvas();
    /**
     * Shared path: buildSmoothPath appends to it and never clears it, so each caller must reset it
     * after stroking, or the next segment would continue the previous one.
     */
    private Path linePath = new Path();
    /**
     * Shared paint restyled for every segment: applyLineStyle sets width, color, effect and
     * shader, and the fill methods switch it to FILL and back to STROKE.
     */
    private Paint linePaint = new Paint(); // paint for the line;
    private Paint pointPaint = new Paint(); // paint for the point icons

    private OnUnRecordListener selectionListener;

    /** 贝塞尔曲线弧度。 */
    private static final float BEZIER_SMOOTHING = 0.16f;
    /**
     * Initial stroke width in dp; applyLineStyle overrides it with each line's own width before
     * every stroke.
     */
    private static final int STROKE_WIDTH_KEY = 3;
    private static final int FILL_KEY = 4;
    /**
     * Used as the last internal margin, as the start of the line and point counters, and as array
     * index 0.
     */
    private static final int ZERO_KEY = 0;

    public LineChartRenderer(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart);
        chartDataProvider = dataProvider;

        // Touch slop in px, added to each line's own point radius in checkTouch.
        touchRadius = ChartUtils.dp2px(this.context, 4);
        labelOffset = ChartUtils.dp2px(this.context, 5);

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(ChartUtils.dp2px(this.context, STROKE_WIDTH_KEY));

        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        pointRadius = ChartUtils.dp2px(this.context, 2);
        contentPadding = ChartUtils.dp2px(this.context, 16);
        // Icons are decoded once here; drawPoints centers them on points using their pixel sizes.
        normalIcon = BitmapFactory.decodeResource(context.getResources(), com.oblatia.home.R.drawable.iocn_jilv_iocn_jilv_putong);
        selectedIcon = BitmapFactory.decodeResource(context.getResources(), com.oblatia.home.R.drawable.iocn_jilv_xuanzhong);
        forecastIcon = BitmapFactory.decodeResource(context.getResources(), com.oblatia.home.R.drawable.iocn_jilv_yuce);
        forecastSelectedIcon = BitmapFactory.decodeResource(context.getResources(), com.velmefen.seeyou.R.drawable.icon_ovulatory_chart);
        ovulatoryIcon = BitmapFactory.decodeResource(context.getResources(), com.velmefen.seeyou.R.drawable.icon_ovulatory_chart);
    }

    public void setSelectionListener(OnUnRecordListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * 绘制图表内容。
     *
     * @param canvas 画布
     */
    @Override
    public void draw(Canvas canvas) {
        // Data is fetched from the provider on every frame, so changes appear on the next draw.
        LineChartData data = chartDataProvider.getLineChartData();

        Canvas useCanvas;
        // With a cache, drawing goes to the off-screen canvas, which is cleared with CLEAR mode
        // first so the previous frame's pixels do not remain under the new lines.
        if (null != cacheBitmap) {
            useCanvas = cacheCanvas;
            //清除缓存的画布。
            useCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            useCanvas = canvas;
        }

        for (Line line : data.getLines()) {
            // Lines without line display are skipped here; drawUnclipped may still draw their
            // points.
            if (!line.hasLines()) {
                continue;
            }

            // Solid part first, then dashed; both meet at the split point and each resets linePath
            // when done.
            drawSolidLine(useCanvas, line);
            drawDashedLine(useCanvas, line);
        }

        // Composites the finished cache onto the real canvas at the origin.
        if (null != cacheBitmap) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
    }

    /**
     * 绘制实线。
     *
     * @param canvas 画布
     * @param line   线条数据
     */
    private void drawSolidLine(Canvas canvas, Line line) {
        // A line without values produces no path; the same check guards drawDashedLine.
        if (line.getValues() == null || line.getValues().size() == 0) {
            return;
        }

        // Works on a copy so inserting the leading point leaves the line's own list untouched.
        List<PointValue> points = new ArrayList<PointValue>();
        points.addAll(line.getValues());

        // 在点数据起始位置放置一个 X 为 -1、Y 与首个点相同的虚拟点。
        float firstValue = points.get(0).getY();
        // Prepends a point at X -1 with the first Y, so the curve enters level from the left;
        // every original index shifts up by one, which is why the split point is at splitIndex + 1
        // here.
        points.add(0, new PointValue(-1, firstValue));

        // 构建曲线。
        int intOffset = line.getSplitIndex() + 1;
        // The end index is inclusive, so it must be below points.size(); e.g. 5 values with split
        // index 2 give 6 entries and a path over indices 0 to 3, ending on the original point 2.
        buildSmoothPath(points, 0, intOffset);

        // 需要填充时，使用线条 Path 单独创建填充图形进行绘制，避免与线条 Path 互相影响。
        if (line.isFilled()) {
            // Filling before stroking keeps the stroke drawn on top of the gradient.
            drawFillAreaFromStart(canvas, line, points);
        }

        // Must run after the fill, because it clears the gradient shader the fill left on
        // linePaint.
        applyLineStyle(line);
        canvas.drawPath(linePath, linePaint);

        linePath.reset();
    }

    /**
     * 绘制虚线。
     *
     * @param canvas 画布
     * @param line   线条
     */
    private void drawDashedLine(Canvas canvas, Line line) {
        if (line.getValues() == null || line.getValues().size() == 0) {
            return;
        }
        // Copy again, so appending the trailing point does not change the line's values.
        List<PointValue> points = new ArrayList<PointValue>();
        points.addAll(line.getValues());
        float lastValue = points.get(points.size() - 1).getY();
        // The argument is evaluated before add, so the new point's X equals the original value
        // count; e.g. 5 values give a point at X 5 with the last Y, and the path runs from
        // splitIndex to index 5.
        points.add(new PointValue(points.size(), lastValue));
        buildSmoothPath(points, line.getSplitIndex(), points.size() - 1);
        if (line.isFilled()) {
            drawFillAreaToEnd(canvas, line, points);
        }
        applyLineStyle(line);
        // Dash pattern of 10 px drawn and 16 px skipped; it is set after applyLineStyle, which
        // would otherwise overwrite it with the line's own effect.
        PathEffect pathEffect = new DashPathEffect(new float[]{10, 16}, 0);
        linePaint.setPathEffect(pathEffect);
        canvas.drawPath(linePath, linePaint);
        linePath.reset();
    }

    /**
     * 构建曲线 Path。
     *
     * @param points     点集
     * @param startIndex 起始点索引
     * @param endIndex   终点索引
     */
    private void buildSmoothPath(List<PointValue> points, int startIndex, int endIndex) {
        // Builds the curve over a sliding window of raw pixel points: px2/py2 two back, px1/py1
        // one back, x/y current and nx/ny next. Start and end indexes are inclusive and must lie
        // inside the list.
        if (null == points) {
            return;
        }
        if (points.size() == 0) {
            return;
        }
        float px2 = Float.NaN;
        float py2 = Float.NaN;
        float px1 = Float.NaN;
        float py1 = Float.NaN;
        float x = Float.NaN;
        float y = Float.NaN;
        float nx = Float.NaN;
        float ny = Float.NaN;
        PointValue point = null;
        for (int index = startIndex; index < endIndex + 1; ++index) {
            // NaN marks a slot not yet loaded; this happens on the first pass, and later passes
            // take their values from the shift at the end of the loop.
            if (Float.isNaN(x)) {
                point = points.get(index);
                x = computator.computeRawX(point.getX());
                y = computator.computeRawY(point.getY());
            }
            if (Float.isNaN(px1)) {
                // On the first pass index equals startIndex, so the previous point is taken as the
                // current point itself.
                if (index > startIndex) {
                    point = points.get(index - 1);
                    px1 = computator.computeRawX(point.getX());
                    py1 = computator.computeRawY(point.getY());
                } else {
                    px1 = x;
                    py1 = y;
                }
            }
            if (Float.isNaN(px2)) {
                // Likewise, with no point two back, that slot repeats the previous one, so the
                // first segment has no inflow from before the start.
                if (index > startIndex + 1) {
                    point = points.get(index - 2);
                    px2 = computator.computeRawX(point.getX());
                    py2 = computator.computeRawY(point.getY());
                } else {
                    px2 = px1;
                    py2 = py1;
                }
            }
            // At the last index the next point is the current one, so the final control point only
            // depends on the incoming direction.
            if (index < endIndex) {
                point = points.get(index + 1);
                nx = computator.computeRawX(point.getX());
                ny = computator.computeRawY(point.getY());
            } else {
                nx = x;
                ny = y;
            }

            // The first point only moves the pen; each later point adds one cubic segment ending
            // on it.
            if (index == startIndex) {
                linePath.moveTo(x, y);
            } else {
                // 计算贝塞尔曲线的控制点。
                linePath.cubicTo(px1 + (x - px2) * BEZIER_SMOOTHING,
                        py1 + (y - py2) * BEZIER_SMOOTHING,
                        x - (nx - px1) * BEZIER_SMOOTHING,
                        y - (ny - py1) * BEZIER_SMOOTHING,
                        x, y);
            }

            // Shifts the window one step so the next pass reads only the new next point from the
            // list.
            px2 = px1;
            py2 = py1;
            px1 = x;
            py1 = y;
            x = nx;
            y = ny;
        }
    }

    /**
     * 应用线条样式到画笔。
     *
     * @param line 线条
     */
    private void applyLineStyle(Line line) {
        // Line width is in dp and converted here, overriding the constructor's initial width.
        linePaint.setStrokeWidth(ChartUtils.dpToPixel(context, line.getStrokeWidth()));
        linePaint.setColor(line.getColor());
        linePaint.setPathEffect(line.getPathEffect());
        // Clears the gradient shader a fill may have left, so the stroke is drawn in the plain
        // color.
        linePaint.setShader(null);
    }

    /**
     * 填充实线部分下方的区域。
     *
     * @param canvas 画布
     * @param line   线条，包含了设置的填充渐变效果
     * @param points 点集
     */
    private void drawFillAreaFromStart(Canvas canvas, Line line, List<PointValue> points) {
        Rect contentRect = computator.getContentRect();
        // Baseline Y in pixels clamped into the content rect; e.g. top 20 and bottom 300 turn a
        // baseline at 350 into 300 and one at 5 into 20.
        float bottom = Math.min(contentRect.bottom, Math.max(computator.computeRawY(baselineValue), contentRect.top));
        float left = computator.computeRawX(points.get(0).getX());
        // Left edge is the leading point at X -1; the right edge is the split point, at splitIndex
        // + 1 because of that leading point.
        float left1 = computator.computeRawX(points.get(line.getSplitIndex() + 1).getX());

        //Create fill path, how to close the path depends on base line position in the view.
        Path fillPath = new Path();
        // The fill gets its own copy, so closing it does not alter linePath, which is still to be
        // stroked.
        fillPath.addPath(linePath);
        // Closes along the bottom: from the curve's end straight down, back left to below the
        // start, then up to the start.
        fillPath.lineTo(left1, bottom);
        fillPath.lineTo(left, bottom);
        fillPath.close();
        linePaint.setStyle(Paint.Style.FILL);
        // The gradient spans the whole canvas height, not only the filled area, so its colors stay
        // fixed on screen whatever the data range.
        Shader shader = new LinearGradient(0, 0, 0, canvas.getHeight(), line.getGradientStartColor(), line.getGradientEndColor(), Shader.TileMode.MIRROR);
        linePaint.setShader(shader);
        canvas.drawPath(fillPath, linePaint);
        // Restores STROKE so the stroke that follows is not drawn as a filled shape.
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 填充虚线部分下方的区域。
     *
     * @param canvas 画布
     * @param line   线条，包含了设置的填充渐变效果
     * @param points 点集
     */
    private void drawFillAreaToEnd(Canvas canvas, Line line, List<PointValue> points) {
        Rect contentRect = computator.getContentRect();
        float bottom = Math.min(contentRect.bottom, Math.max(computator.computeRawY(baselineValue), contentRect.top));
        // Here the list has no leading point, so the split index points straight at the split
        // point and the right edge is the appended trailing point.
        float left = computator.computeRawX(points.get(line.getSplitIndex()).getX());
        float left1 = computator.computeRawX(points.get(points.size() - 1).getX());

        //Create fill path, how to close the path depends on base line position in the view.
        Path fillPath = new Path();
        fillPath.addPath(linePath);
        fillPath.lineTo(left1, bottom);
        fillPath.lineTo(left, bottom);
        fillPath.close();
        linePaint.setStyle(Paint.Style.FILL);
        Shader shader = new LinearGradient(0, 0, 0, canvas.getHeight(), line.getGradientStartColor(), line.getGradientEndColor(), Shader.TileMode.MIRROR);
        linePaint.setShader(shader);
        canvas.drawPath(fillPath, linePaint);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 根据图表数据进行重新计算图表渲染范围。
     */
    @Override
    public void onChartViewportChanged() {
        // When viewport calculation is off, the viewport is left as it is.
        if (isViewportCalculationEnabled) {
            // The maximum viewport becomes the data bounds and the current viewport is reset to
            // it, so any zoom or scroll is replaced on each recompute.
            computeViewport();
            computator.setMaxViewport(dataViewport);
            computator.setCurrentViewport(computator.getMaximumViewport());
        }
    }

    /**
     * 绘制点集。
     *
     * @param canvas 画布
     */
    @Override
    public void drawUnclipped(Canvas canvas) {
        // lineIndex counts every line, including skipped ones, so it matches positions in
        // getLines() just as in checkTouch.
        LineChartData data = chartDataProvider.getLineChartData();
        int lineIndex = 0;
        for (Line line : data.getLines()) {
            if (isLineDrawable(line)) {
                drawPoints(canvas, line, lineIndex, 0);
            }
            lineIndex++;
        }
    }

    /**
     * 计算视图范围。
     */
    private void computeViewport() {
        // Each point then widens the bounds: X moves left and right, Y moves bottom and top; the
        // points of every line count, whether it is drawn or not.
        dataViewport.set(Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);
        LineChartData chartData = chartDataProvider.getLineChartData();
        for (Line line : chartData.getLines()) {
            for (PointValue pointValue : line.getValues()) {
                if (pointValue.getX() < dataViewport.left) {
                    dataViewport.left = pointValue.getX();
                }
                if (pointValue.getX() > dataViewport.right) {
                    dataViewport.right = pointValue.getX();
                }
                if (pointValue.getY() < dataViewport.bottom) {
                    dataViewport.bottom = pointValue.getY();
                }
                if (pointValue.getY() > dataViewport.top) {
                    dataViewport.top = pointValue.getY();
                }
            }
        }

    }

    /**
     * 检测线条是否显示。
     *
     * @param line 线条
     * @return 带点或只有一个点的线条才显示。
     */
    private boolean isLineDrawable(Line line) {
        // A line with point display shows its points, and a single value is shown even without it,
        // since a one-point line has no visible curve.
        return line.hasPoints() || line.getValues().size() == 1;
    }

    @Override
    public void onChartSizeChanged() {
        // Padding of contentPadding on the first and third sides, a quarter of it by integer
        // division on the second and zero on the last; e.g. 32 px gives 8 px.
        computator.setInternalMargins(contentPadding, contentPadding / 4, contentPadding, ZERO_KEY);

        // 创建缓存
        if (computator.getChartWidth() > 0 && computator.getChartHeight() > 0) {
            // A new ARGB_8888 cache is made on each size change; with a zero size the previous
            // cache and canvas are kept.
            cacheBitmap = Bitmap.createBitmap(computator.getChartWidth(), computator.getChartHeight(), Bitmap.Config.ARGB_8888);
            cacheCanvas.setBitmap(cacheBitmap);
        }
    }

    @Override
    public void onChartDataChanged() {
        // Margins and baseline are set before the viewport is recomputed, so labels and fills that
        // follow use the new baseline.
        super.onChartDataChanged();
        computator.setInternalMargins(contentPadding, contentPadding / 4, contentPadding, ZERO_KEY);
        baselineValue = chartDataProvider.getLineChartData().getBaseValue();
        onChartViewportChanged();
    }

    /**
     * 绘制点图像。
     *
     * @param canvas    画布
     * @param line      行
     * @param lineIndex 行索引
     * @param mode      模式，仅支持 0
     */
    private void drawPoints(Canvas canvas, Line line, int lineIndex, int mode) {
        pointPaint.setColor(line.getPointColor());
        for (PointValue point : line.getValues()) {
            float rawValueX = computator.computeRawX(point.getX());
            float rawValueY = computator.computeRawY(point.getY());

            int normalIconWidth = normalIcon.getWidth();
            int normalIconHeight = normalIcon.getHeight();
            int selectedIconWidth = selectedIcon.getWidth();
            int selectedIconHeight = selectedIcon.getHeight();
            int forecastIconWidth = forecastIcon.getWidth();
            int forecastIconHeight = forecastIcon.getHeight();
            int ovulatoryIconWidth = ovulatoryIcon.getWidth();
            int ovulatoryIconHeight = ovulatoryIcon.getHeight();
            int forecastSelectedIconWidth = forecastSelectedIcon.getWidth();
            int forecastSelectedIconHeight = forecastSelectedIcon.getHeight();

            // Only points inside the content rect, allowing pointRadius, get an icon and a label.
            if (computator.isWithinContentRect(rawValueX, rawValueY, pointRadius)) {
                if (mode != 0) {
                    throw new IllegalStateException("Cannot process points in mode: " + mode);
                }
                // Type 2 chooses forecastSelectedIcon when selected, else ovulatoryIcon; other
                // types use selectedIcon when selected, normalIcon for type 1 and forecastIcon
                // otherwise. Icons are centered with integer halving, so a 15 px wide icon shifts
                // 7 px left.
                if (point.getType() == 2) {
                    if (point.isSelected())
                        canvas.drawBitmap(forecastSelectedIcon, rawValueX - (forecastSelectedIconWidth / 2), rawValueY - (forecastSelectedIconHeight / 2), pointPaint);
                    else
                        canvas.drawBitmap(ovulatoryIcon, rawValueX - (ovulatoryIconWidth / 2), rawValueY - (ovulatoryIconHeight / 2), pointPaint);
                } else {
                    if (point.isSelected())
                        canvas.drawBitmap(selectedIcon, rawValueX - (selectedIconWidth / 2), rawValueY - (selectedIconHeight / 2), pointPaint);
                    else {
                        if (point.getType() == 1)
                            canvas.drawBitmap(normalIcon, rawValueX - (normalIconWidth / 2), rawValueY - (normalIconHeight / 2), pointPaint);
                        else
                            canvas.drawBitmap(forecastIcon, rawValueX - (forecastIconWidth / 2), rawValueY - (forecastIconHeight / 2), pointPaint);
                    }
                }
                drawValueLabel(canvas, line, point, rawValueX, rawValueY, labelOffset);
            }
        }
    }


    /**
     * 绘制与点对应的标签。
     *
     * @param canvas 画布
     * @param line   行
     * @param point  点
     * @param startX 点中心位置
     * @param startY 点中心位置
     * @param offset 间隔
     */
    private void drawValueLabel(Canvas canvas, Line line, PointValue point, float startX, float startY, float offset) {
        // Selected points show the whole part in bold 16sp and the fraction plus unit as an 11sp
        // affix; the others show the full value in 11sp with the unit as affix.
        this.unitTextPaint.setTextSize(ChartUtils.sp2px(context, 11));
        String label = ChartUtils2.formatValue(point.getY());
        if (point.isSelected()) {
            String[] numAry = ChartUtils2.splitDecimal(label);
            // Element 0 of the split is drawn as the main text and element 1 goes into the affix,
            // with "0" used when element 0 is null.
            point.setAffix(buildLabelWithDecimal(numAry, point.getUnit()));

            point.setLabel(numAry[0] == null ? "0" : numAry[0]);
            mainTextPaint.setTextSize(ChartUtils.sp2px(context, 16));
            mainTextPaint.setColor(line.getSelectedLabelColor());
            unitTextPaint.setColor(line.getSelectedLabelColor());
            mainTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mainTextPaint.setTextSize(ChartUtils.sp2px(context, 11));
            mainTextPaint.setColor(line.getLabelColor());
            unitTextPaint.setColor(line.getLabelColor());
            point.setLabelChars(label.toCharArray());
            point.setAffix(point.getUnit());
            mainTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        char[] affix = point.getAffix().toCharArray();

        labelChars = point.getLabelChars();
        computator.getContentRect();

        float labelWidth = mainTextPaint.measureText(labelChars, 0, labelChars.length);
        float affixWidth = unitTextPaint.measureText(affix, 0, affix.length);

        // Centers label and affix together on the point; e.g. a 20 px label with a 10 px affix
        // starts 15 px left of the point.
        float drawLabelX = startX - (labelWidth + affixWidth) / 2;

        int labelHeight = Math.abs(textMetrics.ascent);
        float drawLabelY;
        // drawText takes the text baseline, so a point at or above baselineValue gets its label
        // offset px above it, and one below is pushed down by offset plus the ascent height plus
        // textPadding so the text sits under the point.
        if (point.getY() >= baselineValue) {
            drawLabelY = startY - offset;
        } else {
            drawLabelY = startY + offset + labelHeight + textPadding;
        }
        labelRect.setEmpty();
        // 绘制标签文字
        canvas.drawText(labelChars, 0, labelChars.length, drawLabelX, drawLabelY, mainTextPaint);

        // 绘制标签后缀
        canvas.drawText(affix, 0, affix.length, drawLabelX + labelWidth, drawLabelY, unitTextPaint);
    }

    /**
     * Builds the selected affix; e.g. {"36","5"} with unit u gives ".5u", and a null fraction
     * gives u alone.
     */
    private String buildLabelWithDecimal(String[] numAry, String unit) {
        boolean hasDecimal = false;
        if (numAry[ZERO_KEY] != null && numAry[ZERO_KEY] != "0" && numAry[1] != null) {
            hasDecimal = true;
        }
        String text = "";
        if (hasDecimal) {
            text = "." + numAry[1] + unit;
        } else {
            text = unit;
        }
        return text;
    }

    /**
     * 检测点是否按下。
     *
     * @param valueIndex 值索引
     * @param X          点 X 位置
     * @param Y          点 Y 位置
     * @param touchX     触摸 X 位置
     * @param touchY     触摸 Y 位置
     * @param radius     触摸半径
     * @return 触摸到时返回 true。
     */
    private boolean isPointTouched(int valueIndex, float X, float Y, float touchX, float touchY, float radius) {
        float deltaY = touchY - Y;
        boolean xVerifyFlag = touchX >= X - radius && touchX <= X + radius;
        // Both branches of limit make yVerifyFlag true for any finite touchY, so a touch within X
        // ± radius counts in any row; outside that band the circle test still accepts a distance
        // up to radius·√2.
        float limit = Y - radius > touchY ? touchY : Y;
        boolean yVerifyFlag = touchY >= limit - radius;
        return Math.pow(touchX - X, 2) + Math.pow(deltaY, 2) <= 2 * Math.pow(radius, 2) | (xVerifyFlag & yVerifyFlag);
    }

    /**
     * 根据点击检测选中项。
     *
     * @param touchX X 坐标
     * @param touchY Y 坐标
     * @return 是否有选择值。
     */
    @Override
    public boolean checkTouch(float touchX, float touchY) {
        // Every hit overwrites selectedValue, so when touch areas overlap, the last matching point
        // in line and value order wins.
        LineChartData chartData = chartDataProvider.getLineChartData();
        int lianIndex = ZERO_KEY;
        for (Line line : chartData.getLines()) {
            if (!isLineDrawable(line)) {
                lianIndex++;
                continue;
            }
            // Hit radius is the touch slop plus the line's point radius converted from dp.
            int lineSize = ChartUtils.dp2px(context, line.getPointRadius());
            int pointIndex = ZERO_KEY;
            for (PointValue point : line.getValues()) {
                if (isPointTouched(pointIndex, computator.computeRawX(point.getX()), computator.computeRawY(point.getY()), touchX, touchY, touchRadius + lineSize)) {
                    selectedValue.set(lianIndex, pointIndex, SelectedValue.SelectedValueType.LINE);
                }
                pointIndex++;
            }
            lianIndex++;
        }
        return this.hasSelection();
    }
}

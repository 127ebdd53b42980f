/*
 * Draws a touch-scrubbable temperature trend chart as an Android View: a grid, a smoothed curve
 * with a gradient fill beneath it, max/min markers, dashed threshold lines, axis and date labels,
 * a legend and a highlight box for the touched day. setData stores the points and temperature
 * bounds, builds every Paint and flags the point positions for recomputation, so it must run
 * before anything is drawn. onDraw derives the column step and vertical scale from the measured
 * width and the bounds, places the points once after each setData, then paints the layers
 * bottom-up with the highlight last. Touch handling only records touchX/touchY and invalidates;
 * the indicator column is recomputed from touchX on every draw.
 */
package com.oblatia.framework.ui.views.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;

/**
 * Drawing coordinates add getX()/getY() to the padded positions, and TrendPoint x/y are stored in
 * that same space, so points and grid lines share one reference.
 */
public class Weather15DayTrendChartDrawer extends View {


    /**
     * Points in display order; updatePointPositions writes their x/y, while temperature, weather
     * and date are only read.
     */
    ArrayList<TrendPoint> points;
    /**
     * 绘制底部图例及高低阈值线
     */
    private boolean explainVisible = true;
    /**
     * 绘制全部竖网格线，否则仅绘制第一和最后一条
     */
    private boolean drawVerticalGrid = true;
    /**
     * 绘制水平线
     */
    private boolean drawHorizontalGrid = true;
    /**
     * 绘制最大和最小值大圆圈
     */
    private boolean drawHighAndLowCircle = true;
    /**
     * 最低最高气温
     */
    private int minTemp = 0, maxTemp = 0;
    /**
     * 最高和最低点线阈值温度
     */
    private int highThreshold = 0, lowThreshold = 0;
    /**
     * 最高最低温度差
     */
    private int tempRange = 0;
    /**
     * 网格线数
     */
    private int gridRows = 8;

    /**
     * 网格线宽
     */
    private float gridStrokeWidth = 0.5f;
    /**
     * 趋势线宽
     */
    private float trendStrokeWidth = 1.5f;
    /**
     * 最高最低点半径
     */
    private float highPointRadius = 5.5f;
    /**
     * 高亮点大小
     */
    private float highlightRadius = 9;
    /**
     * 默认极细线粗
     */
    private float hairlineWidth = 1f;
    /**
     * 标签文字大小
     */
    private float labelTextSize = 10;
    /**
     * 高亮文字大小
     */
    private float textSize = 12;
    /**
     * 网格线色
     */
    private int gridColor = Color.parseColor("#EEEEEE");
    /**
     * Color of the vertical indicator line that drawTrendLine draws at the touched column.
     */
    private int indicatorLineColor = Color.parseColor("#7FFF74B9");
    /**
     * 趋势色
     */
    private int trendLineColor = Color.parseColor("#FF74B8");
    /**
     * 最高点色
     */
    private int highPointColor = Color.parseColor("#FF5B5B");
    /**
     * 最高点环色
     */
    private int highPointRingColor = Color.parseColor("#FFFFFF");
    /**
     * Fill of the minimum-temperature markers and of the first legend dot.
     */
    private int lowPointColor = Color.parseColor("#66B4FF"); // 最低点
    /**
     * Color of the ring drawn behind each minimum-temperature marker.
     */
    private int lowPointRingColor = Color.parseColor("#FFFFFF");
    /**
     * 高亮点环色
     */
    private int highlightRingColor = Color.parseColor("#FF74B9");
    /**
     * 高亮点
     */
    private int highlightColor = Color.parseColor("#FFFFFF");
    /**
     * 高亮文字背景
     */
    private int labelBackgroundColor = Color.parseColor("#323232");
    /**
     * 高亮文字颜色
     */
    private int textColor = Color.parseColor("#FFFFFF");
    /**
     * 最大值色
     */
    private int maxLineColor = Color.parseColor("#FF5B5B");
    /**
     * 最小值色
     */
    private int minLineColor = Color.parseColor("#66B4FF");
    /**
     * Color shared by the axis temperature labels, the date labels and the legend text.
     */
    private int labelTextColor = Color.parseColor("#999999");

    int selectedIndex = 0;

    /**
     * 网格线画笔
     */
    Paint gridPaint = null;
    /**
     * 指示线画笔
     */
    Paint indicatorPaint = null;
    /**
     * 趋势线画笔
     */
    Paint trendPaint = null;
    /**
     * 高最低点环画笔
     */
    Paint highPointRingPaint = null;
    /**
     * Paints the outer disc of the minimum markers; the smaller lowPointPaint disc goes on top,
     * leaving a visible ring.
     */
    Paint lowPointRingPaint = null;
    /**
     * 高最低点画笔
     */
    Paint highPointPaint = null;
    /**
     * Fills the minimum markers and the first legend dot.
     */
    Paint lowPointPaint = null;
    /**
     * 高亮点环画笔
     */
    Paint highlightRingPaint = null;
    /**
     * 高亮点画笔
     */
    Paint highlightPaint = null;
    /**
     * 最大最小 阈值线画笔
     */
    Paint maxLinePaint = null, minLinePaint;
    /**
     * 坐标标签画笔
     */
    Paint labelPaint = null;
    /**
     * Filled from labelPaint in setData and used only to derive labelBaselineOffset.
     */
    Paint.FontMetricsInt labelFontMetrics;
    /**
     * Added to a desired vertical center to get the text baseline: (descent - ascent) / 2 -
     * descent. For ascent -28 and descent 8 it is 18 - 8 = 10, so text drawn at centerY + 10 spans
     * centerY - 18 to centerY + 18.
     */
    float labelBaselineOffset;

    /**
     * 高亮数据背景
     */
    Paint labelBackgroundPaint = null;
    /**
     * 高亮数据文字
     */
    Paint textPaint = null;
    /**
     * Filled from textPaint in setData and used only to derive textBaselineOffset.
     */
    Paint.FontMetricsInt textFontMetrics;
    /**
     * Same centering offset as labelBaselineOffset, computed for the highlight box text.
     */
    float textBaselineOffset;
    /**
     * 高亮数据框宽高
     */
    private float labelBoxWidth = 80;
    /**
     * Height of the highlight box, converted to pixels in the constructor.
     */
    private float labelBoxHeight = 30;
    /**
     * Horizontal inset of the temperature labels and of the legend from the view's left edge.
     */
    private float labelPaddingX = 15;
    /**
     * Horizontal offset of each date label from its column, measured from the view's left rather
     * than from leftPadding.
     */
    private float dateOffsetX = 27;

    /**
     * The default* values are in dp; the constructor and setDrawExplain convert them with dp().
     */
    private final float defaultTopPadding = 20;
    /**
     * Bottom space reserved when the legend is shown.
     */
    private final float defaultExplainHeight = 65;
    /**
     * Bottom space reserved when the legend is hidden.
     */
    private final float defaultExplainHeightCompact = 43;
    private final float defaultLeftPadding = 39;
    private final float defaultRightPadding = 28;
    private int touchSlop;

    public Weather15DayTrendChartDrawer(Context context) {
        this(context, null);
    }

    public Weather15DayTrendChartDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private float leftPadding = defaultLeftPadding;
    private float rightPadding = defaultRightPadding;
    private float topPadding = defaultTopPadding;
    private float bottomPadding = defaultExplainHeight;
    /**
     * Plot height in dp; onDraw splits it into gridRows bands via dp(chartHeight / gridRows).
     */
    private int chartHeight = 192;
    /**
     * Kept in dp (192 + 65 + 20 = 277 by default); onMeasure converts it to pixels.
     */
    private float totalHeight = chartHeight + defaultExplainHeight + defaultTopPadding;
    /**
     * Plot bottom in dp (192 + 20 = 212), converted in the constructor; it matches the last
     * horizontal grid line because topPadding + gridRows * gridOffset equals chartHeight +
     * defaultTopPadding.
     */
    private float bottomY = chartHeight + defaultTopPadding;

    /**
     * The stroked curve, kept across draws and reset at the start of each drawTrendLine call.
     */
    Path trendPath = new Path();

    /**
     * Java runs every field initializer before this body regardless of where the field is
     * declared, so these dp() calls see the dp defaults, including dateGap and explainGap declared
     * further down. Fields not converted here (the radii, text sizes, chartHeight, totalHeight)
     * stay in dp and are passed through dp() where they are used.
     */
    public Weather15DayTrendChartDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trendStrokeWidth = dp(trendStrokeWidth);
        gridStrokeWidth = dp(gridStrokeWidth);
        hairlineWidth = dp(hairlineWidth);
        labelBoxWidth = dp(labelBoxWidth);
        labelBoxHeight = dp(labelBoxHeight);
        bottomY = dp(bottomY);

        labelPaddingX = dp(labelPaddingX);
        dateOffsetX = dp(dateOffsetX);

        leftPadding = dp(leftPadding);
        rightPadding = dp(rightPadding);

        topPadding = dp(topPadding);
        bottomPadding = dp(bottomPadding);
        dateGap = dp(dateGap);
        explainGap = dp(explainGap);
    }

    /**
     * Cached display density; 0 means it has not been read yet.
     */
    float density = 0f;

    /**
     * Converts dp to pixels, reading the density on first use; at density 2.75, dp(8) returns 22.
     */
    private float dp(float dp) {
        if (density == 0f) {
            density = this.getContext().getResources().getDisplayMetrics().density;
        }
        return dp * density;
    }

    /**
     * True until onDraw recomputes point positions; setData sets it again, so positions follow
     * setData rather than every size change.
     */
    boolean needsPositionUpdate = true;

    /**
     * Builds the same chain of Bézier segments into two paths: trendPath is stroked as the curve,
     * and the local path is extended down to the plot bottom and back under the first point, then
     * filled with a vertical gradient. It ends by drawing the indicator line at the column
     * selected by touchX.
     */
    private void drawTrendLine(Canvas canvas) {
        if (points == null || points.size() == 0) {
            return;
        }
        int dataCount = points.size();

        Paint gradientPaint = new Paint();
        Path path = new Path();
        path.reset();
        this.trendPaint.getColor();
        //画渐变
        float left = this.getX() + leftPadding;
        float top = this.getY() + gridOffset + topPadding;
        float bottom = this.getY() + bottomY - gridOffset;
        Shader shader = new LinearGradient(left, top, left, bottom,
                new int[]{Color.parseColor("#45FF74B8"), Color.parseColor("#00FFFFFF")}, null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);

        TrendPoint firstValue = points.get(0);
        TrendPoint previousValue = points.get(0);
        TrendPoint currentValue = null;

        trendPath.reset();
        path.moveTo(previousValue.x, previousValue.y);
        trendPath.moveTo(previousValue.x, previousValue.y);
        for (int i = 1; i < dataCount; i++) {
            currentValue = points.get(i);

            // Control points sit curveTension of the way in from each end, at the end points' own
            // heights. With previous x = 100, current x = 200 and tension 0.3 they are at x = 130
            // and x = 170, so the tangents are horizontal at every point. Between the two points y
            // follows y0 + (y1 - y0)(3t² - 2t³), which is monotone, so the curve never rises above
            // or dips below its neighbours.
            float c1x = previousValue.x + (currentValue.x - previousValue.x) * curveTension;
            float c1y = previousValue.y;
            float c2x = currentValue.x - (currentValue.x - previousValue.x) * curveTension;
            float c2y = currentValue.y;

            trendPath.cubicTo(c1x, c1y, c2x, c2y, currentValue.x, currentValue.y);
            path.cubicTo(c1x, c1y, c2x, c2y, currentValue.x, currentValue.y);

            previousValue = currentValue;
        }
        // These degenerate cubics act as straight lines: down to the bottom grid line, then left
        // under the first point. Filling treats the open contour as closed, which seals the area
        // back to the start.
        if (currentValue != null) {
            float bottomYold = this.getY() + bottomY;
            path.cubicTo(currentValue.x, currentValue.y, currentValue.x, currentValue.y, currentValue.x, bottomYold);
            path.cubicTo(currentValue.x, bottomYold, currentValue.x, bottomYold, firstValue.x, bottomYold);
        }
        // The fill goes first so the stroked curve lies on top of it.
        canvas.drawPath(path, gradientPaint);
        canvas.drawPath(trendPath, this.trendPaint);

        // Picks the column by truncating (touchX - leftPadding) / xStep and clamping to the list.
        // With xStep = 50 and an offset of 124 the index is 2; any value between -50 and 0
        // truncates to 0. Before any touch, touchX is 0, so the first column is chosen.
        float indicatorX = touchX - leftPadding;
        float viewX = this.getX();
        float viewY = this.getY();
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // Skipped while xStep is 0, which happens when the padded width is zero.
        if (xStep != 0) {
            int itemIndex = (int) (indicatorX / xStep);
            if (itemIndex < 0) {
                itemIndex = 0;
            } else if (itemIndex >= points.size()) {
                itemIndex = points.size() - 1;
            }
            // The indicator spans from topPadding down to height - bottomPadding, the same extent
            // as the vertical grid lines.
            canvas.drawLine(itemIndex * xStep + viewX + leftPadding, this.getY() + topPadding, viewX + itemIndex * xStep + leftPadding, viewY + height - bottomPadding, indicatorPaint);
        }
    }


    /**
     * Uses the same column choice as drawTrendLine, then draws a highlight dot and a rounded label
     * box holding that day's weather and temperature. The box sits above the dot, offset by the
     * dot radius r, and is placed to its right unless it would cross the plot's right edge, in
     * which case it is mirrored to the left.
     */
    private void drawHighlight(Canvas canvas) {
        float indicatorX = touchX - leftPadding;
        float viewX = this.getX();
        float viewY = this.getY();
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        if (xStep != 0) {
            int itemIndex = (int) (indicatorX / xStep);
            if (itemIndex < 0) {
                itemIndex = 0;
            } else if (itemIndex >= points.size()) {
                itemIndex = points.size() - 1;
            }
            TrendPoint currentPoint = points.get(itemIndex);
            float r;
            // When the max/min markers are enabled and this point is an extreme, no highlight dot
            // is drawn; the marker radius is used for the box gap instead.
            if (!drawHighAndLowCircle || (currentPoint.temperature != maxTemp && currentPoint.temperature != minTemp)) {
                //画高亮点
                canvas.drawCircle(currentPoint.x, currentPoint.y, dp(highlightRadius), highlightRingPaint);
                // The white disc is 5dp smaller than the 9dp pink disc, so a 5dp ring shows around
                // it.
                canvas.drawCircle(currentPoint.x, currentPoint.y, dp(highlightRadius - 5), highlightPaint);
                r = dp(highlightRadius);
            } else {
                r = dp(highPointRadius);
            }
            //画高亮数据框
            int boxLeft, boxBottom;
            int boxRight, boxTop;
            // The right edge tested is viewX + width - rightPadding; a box that would cross it
            // moves to the left of the point.
            if (currentPoint.x + r + labelBoxWidth > viewX + (width - rightPadding)) {//右边需要绘制到左边
                boxLeft = (int) (currentPoint.x - r - labelBoxWidth);
                boxRight = (int) (currentPoint.x - r);
                //高亮点和框的间距
                boxBottom = (int) (currentPoint.y - r);
                boxTop = (int) (currentPoint.y - r - labelBoxHeight);
            } else {
                boxLeft = (int) (currentPoint.x + r);
                boxRight = (int) (currentPoint.x + r + labelBoxWidth);
                //高亮点和框的间距
                boxBottom = (int) (currentPoint.y - r);
                boxTop = (int) (currentPoint.y - r - labelBoxHeight);
            }
            // The int casts truncate the box edges toward zero.
            RectF exhibitRect = new RectF(boxLeft, boxTop, boxRight, boxBottom);
            float radius = dp(4);
            canvas.drawRoundRect(exhibitRect, radius, radius, labelBackgroundPaint);
            //画高亮数据框文字
            String highlightText = currentPoint.weather + " " + currentPoint.temperature + "°";
            float textWidth = textPaint.measureText(highlightText);
            // Centers the text in the box; text wider than the box starts left of boxLeft.
            float textStartX = boxLeft + (labelBoxWidth - textWidth) / 2;
            float centerY = boxTop + labelBoxHeight / 2;
            canvas.drawText(highlightText, textStartX, centerY + textBaselineOffset, textPaint);
        }
    }

    /**
     * Pixel distance between adjacent columns, recomputed in every onDraw.
     */
    float xStep = 0f;  //步长
    private float yUnit;
    /**
     * Pixels per degree, equal to gridOffset / valueStep.
     */
    private float yScale;
    /**
     * Pixel height of one of the gridRows bands.
     */
    private float gridOffset;//网格线间距

    private void drawPlaceholder(Canvas canvas) {
    }

    /**
     * Maps each point to chart pixels: column index times xStep across, and down from row 1 by
     * (maxTemp - temperature) * yScale. With maxTemp 30, gridOffset 66 and yScale 33, a 27° point
     * lands at topPadding + getY() + 66 + 99.
     */
    private void updatePointPositions() {
        int pointCount = points.size();
        for (int index = 0; index < pointCount; index++) {
            TrendPoint point = points.get(index);
            point.x = leftPadding + this.getX() + xStep * index;
            point.y = topPadding + this.getY() + (gridOffset + (maxTemp - point.temperature) * yScale);
        }
    }

    /**
     * Last touch position in view-local coordinates, from MotionEvent; both start at 0.
     */
    float touchX, touchY;
    /**
     * In dp until the constructor converts it; it is the gap below the plot to the date row and
     * also the gap between a legend dot's edge and its text.
     */
    float dateGap = 8;
    /**
     * Vertical gap between the date row and the legend, converted in the constructor.
     */
    float explainGap = 19;
    /**
     * Width of "00°" in labelPaint, set in setData; temperature labels are right-aligned within
     * this width.
     */
    float labelWidth = 0F;

    /**
     * Inside the plot's vertical band, DOWN asks the parent not to intercept so a scrolling parent
     * leaves the drag alone, and UP/CANCEL lifts that request. Events outside the band change
     * nothing here. Every event still goes to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        touchX = event.getX();
        touchY = event.getY();
        if (touchY < topPadding + this.getY()) {
        } else if (touchY > height - bottomPadding) {
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    break;

                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isDrawHorizontalGrid() {
        return drawHorizontalGrid;
    }

    public boolean isDrawVerticalGrid() {
        return drawVerticalGrid;
    }

    public boolean isDrawExplain() {
        return explainVisible;
    }

    public boolean isDrawHighAndLowCircle() {
        return drawHighAndLowCircle;
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<TrendPoint> data, int minTemp, int maxTemp, int range, int highLine, int lowLine) {
        this.points = data;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
        this.highThreshold = highLine;
        this.lowThreshold = lowLine;
        this.tempRange = range;
        //网格线画笔
        gridPaint = new Paint();
        gridPaint.setStrokeWidth(gridStrokeWidth);
        gridPaint.setColor(gridColor);
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPaint.setStyle(Paint.Style.STROKE);

        //指示线画笔
        indicatorPaint = new Paint();
        indicatorPaint.setStrokeWidth(gridStrokeWidth);
        indicatorPaint.setColor(indicatorLineColor);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setDither(true);
        indicatorPaint.setStyle(Paint.Style.STROKE);

        //趋势线画笔
        trendPaint = new Paint();
        trendPaint.setStrokeWidth(trendStrokeWidth);
        trendPaint.setColor(trendLineColor);
        trendPaint.setAntiAlias(true);
        trendPaint.setDither(true);
        trendPaint.setStyle(Paint.Style.STROKE);

        //最大值阈值线画笔
        maxLinePaint = new Paint();
        maxLinePaint.setStrokeWidth(gridStrokeWidth);
        maxLinePaint.setColor(maxLineColor);
        maxLinePaint.setAntiAlias(true);
        maxLinePaint.setDither(true);
        // Dash intervals are raw pixels (10 on, 10 off), not dp-scaled.
        maxLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        maxLinePaint.setStyle(Paint.Style.STROKE);

        //坐标文字画笔
        labelPaint = new Paint();
        labelPaint.setColor(labelTextColor);
        labelPaint.setTextSize(dp(labelTextSize));
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelFontMetrics = new Paint.FontMetricsInt();
        labelPaint.getFontMetricsInt(labelFontMetrics);
        this.labelWidth = labelPaint.measureText("00°");
        // See labelBaselineOffset for the formula and a worked value.
        labelBaselineOffset = (labelFontMetrics.descent - labelFontMetrics.ascent) / 2.0f - labelFontMetrics.descent;

        //最小值阈值线画笔
        minLinePaint = new Paint();
        minLinePaint.setStrokeWidth(gridStrokeWidth);
        minLinePaint.setColor(minLineColor);
        minLinePaint.setAntiAlias(true);
        minLinePaint.setDither(true);
        minLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        minLinePaint.setStyle(Paint.Style.STROKE);

        //最高点环画笔
        highPointRingPaint = new Paint();
        highPointRingPaint.setStrokeWidth(hairlineWidth);
        highPointRingPaint.setColor(highPointRingColor);
        highPointRingPaint.setAntiAlias(true);
        highPointRingPaint.setDither(true);
        highPointRingPaint.setStyle(Paint.Style.FILL);

        //高点画笔
        highPointPaint = new Paint();
        highPointPaint.setColor(highPointColor);
        highPointPaint.setDither(true);
        highPointPaint.setAntiAlias(true);
        highPointPaint.setStyle(Paint.Style.FILL);
        highPointPaint.setStrokeWidth(hairlineWidth);

        //最低点环画笔
        lowPointRingPaint = new Paint();
        lowPointRingPaint.setStrokeWidth(hairlineWidth);
        lowPointRingPaint.setColor(lowPointRingColor);
        lowPointRingPaint.setAntiAlias(true);
        lowPointRingPaint.setDither(true);
        lowPointRingPaint.setStyle(Paint.Style.FILL);

        //最低点画笔
        lowPointPaint = new Paint();
        lowPointPaint.setColor(lowPointColor);
        lowPointPaint.setDither(true);
        lowPointPaint.setAntiAlias(true);
        lowPointPaint.setStyle(Paint.Style.FILL);
        lowPointPaint.setStrokeWidth(hairlineWidth);

        //高亮点环画笔
        highlightRingPaint = new Paint();
        highlightRingPaint.setStrokeWidth(hairlineWidth);
        highlightRingPaint.setColor(highlightRingColor);
        highlightRingPaint.setAntiAlias(true);
        highlightRingPaint.setDither(true);
        highlightRingPaint.setStyle(Paint.Style.FILL);

        //高亮点画笔
        highlightPaint = new Paint();
        highlightPaint.setColor(highlightColor);
        highlightPaint.setDither(true);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setStrokeWidth(hairlineWidth);

        //高亮值文本画笔
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(dp(textSize));
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textFontMetrics = new Paint.FontMetricsInt();
        textPaint.getFontMetricsInt(textFontMetrics);
        textBaselineOffset = (textFontMetrics.descent - textFontMetrics.ascent) / 2.0f - textFontMetrics.descent;

        //高亮值背景画笔
        labelBackgroundPaint = new Paint();
        labelBackgroundPaint.setColor(labelBackgroundColor);
        labelBackgroundPaint.setDither(true);
        labelBackgroundPaint.setAntiAlias(true);
        labelBackgroundPaint.setStyle(Paint.Style.FILL);
        labelBackgroundPaint.setStrokeWidth(hairlineWidth);
        // Read from the system configuration each time data is set.
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();

        // Forces the next onDraw to recompute point positions for the new list.
        needsPositionUpdate = true;
        this.requestLayout();
    }

    /**
     * Recomputes the geometry from the current size and bounds on every frame, then paints in
     * order: grid, curve and fill, markers and threshold lines, max/min labels, dates, legend, and
     * finally the highlight so it sits on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        if (points == null || width == 0 || height == 0) {
            return;
        }

        int dataCount = points.size();
        // Spreads the points across the padded width; at 1080px wide with paddings of about 107px
        // and 77px, 15 points get about 64px per step.
        xStep = (width - leftPadding - rightPadding) * 1f / (dataCount - 1);
        yUnit = (dp(chartHeight * 1f / tempRange));
        //网格线间距
        gridOffset = dp(chartHeight * 1f / gridRows);
        // 每个grid之间的间距刻度
        valueStep = (maxTemp - minTemp) * 1f / (gridRows - 2);
        yScale = gridOffset / valueStep;
        // Positions depend on xStep and yScale, so they are computed here rather than in setData.
        if (needsPositionUpdate) {
            updatePointPositions();
            needsPositionUpdate = false;
        }
        float viewX = this.getX();
        float viewY = this.getY();

        //画竖网格线
        if (drawVerticalGrid) {
            int itemCount = points.size();
            for (int i = 0; i < itemCount; i++) {
                canvas.drawLine(xStep * i + viewX + leftPadding, topPadding + viewY, leftPadding + (xStep * i + viewX), height + viewY - bottomPadding, gridPaint);
            }
        } else {
            //画第一天和最后一天的网格线
            int itemCount = points.size();
            canvas.drawLine(xStep * 0 + viewX + leftPadding, topPadding + viewY, xStep * 0 + viewX + leftPadding, height + viewY - bottomPadding, gridPaint);
            canvas.drawLine(xStep * (itemCount - 1) + viewX + leftPadding, topPadding + viewY, leftPadding + (xStep * (itemCount - 1) + viewX), height + viewY - bottomPadding, gridPaint);
        }

        //画横网格线
        if (drawHorizontalGrid) {
            for (int i = 0; i <= gridRows; i++) {
                canvas.drawLine(viewX + leftPadding, gridOffset * i + viewY + topPadding, viewX + leftPadding + (width - rightPadding - leftPadding), topPadding + (gridOffset * i + viewY), gridPaint);
            }
        }
        //画趋势线
        drawTrendLine(canvas);

        // The actual extremes of the data, which may differ from the maxTemp/minTemp passed to
        // setData.
        int maxValue = Integer.MIN_VALUE, minValue = Integer.MAX_VALUE;
        if (explainVisible) {
            boolean moreThanHigh = false, lessThanLow = false;
            for (TrendPoint point : points) {
                minValue = Math.min(minValue, point.temperature);
                maxValue = Math.max(maxValue, point.temperature);

                // Because of the else-if, a point at or above highThreshold is never also counted
                // as low.
                if (point.temperature >= highThreshold) {
                    moreThanHigh = true;
                } else if (point.temperature <= lowThreshold) {
                    lessThanLow = true;
                }

                // Markers use a 5.5dp ring disc with a 3.5dp colored disc on top, and they are
                // only drawn in this legend-visible branch.
                if (drawHighAndLowCircle) {
                    if (point.temperature == maxTemp) {
                        //画最高点
                        canvas.drawCircle(point.x, point.y, dp(highPointRadius), highPointRingPaint);
                        canvas.drawCircle(point.x, point.y, dp(highPointRadius - 2), highPointPaint);
                    }
                    if (point.temperature == minTemp) {
                        //画最低点
                        canvas.drawCircle(point.x, point.y, dp(highPointRadius), lowPointRingPaint);
                        canvas.drawCircle(point.x, point.y, dp(highPointRadius - 2), lowPointPaint);
                    }
                }
            }

            // The high line appears only when some point reaches highThreshold and the threshold
            // lies within the data's actual range.
            if (moreThanHigh) {
                if (highThreshold <= maxValue && highThreshold >= minValue) {
                    float highLineY = topPadding + this.getY() + (gridOffset + ((maxTemp - highThreshold) * yScale));
                    Path pathhigh = new Path();
                    pathhigh.moveTo(leftPadding + viewX, highLineY);
                    pathhigh.lineTo(viewX + leftPadding + (width - rightPadding - leftPadding), highLineY);
                    canvas.drawPath(pathhigh, maxLinePaint);
                    // The label is skipped when it would coincide with the maxTemp label at row 1.
                    // When the threshold is just one degree below maxTemp, the label is pushed
                    // down by an extra labelBaselineOffset to keep clear of it.
                    if (highThreshold != maxTemp) {
                        boolean isNear = (highThreshold == maxTemp - 1);
                        String temp = highThreshold + "°";
                        float tempWidth = labelPaint.measureText(temp);//温度文字宽度
                        // Adding labelWidth - tempWidth right-aligns the text to the "00°" width
                        // from labelPaddingX.
                        canvas.drawText(temp, viewX + (labelWidth - tempWidth) + labelPaddingX, highLineY + labelBaselineOffset + (isNear ? labelBaselineOffset : 0), labelPaint);
                    }
                }
            }
            // Mirror of the high line: the label is skipped when it equals minTemp, and it is
            // nudged up when one degree above minTemp.
            if (lessThanLow) {
                if (lowThreshold <= maxValue && lowThreshold >= minValue) {
                    float lowLineY = topPadding + this.getY() + (gridOffset + ((maxTemp - lowThreshold) * yScale));
                    Path pathlow = new Path();
                    pathlow.moveTo(leftPadding + viewX, lowLineY);
                    pathlow.lineTo(viewX + leftPadding + (width - rightPadding - leftPadding), lowLineY);
                    canvas.drawPath(pathlow, minLinePaint);
                    if (lowThreshold != minTemp) {
                        boolean isNear = (lowThreshold == minTemp + 1);
                        String temp = lowThreshold + "°";
                        float tempWidth = labelPaint.measureText(temp);//温度文字宽度
                        canvas.drawText(temp, viewX + (labelWidth - tempWidth) + labelPaddingX, lowLineY + labelBaselineOffset - (isNear ? labelBaselineOffset : 0), labelPaint);
                    }
                }
            }
        } else {
            for (TrendPoint point : points) {
                minValue = Math.min(minValue, point.temperature);
                maxValue = Math.max(maxValue, point.temperature);
            }
            if (lowThreshold <= maxValue && lowThreshold >= minValue) {
                //画阈值线
                float hig_threshold_position = topPadding + this.getY() + (gridOffset + ((maxTemp - lowThreshold) * yScale));
                Path pathhig = new Path();
                pathhig.moveTo(leftPadding + viewX, hig_threshold_position);
                pathhig.lineTo(viewX + leftPadding + (width - rightPadding - leftPadding), hig_threshold_position);
                canvas.drawPath(pathhig, maxLinePaint);
                if (lowThreshold != minTemp && lowThreshold != maxTemp) {
                    boolean isNear = (lowThreshold == maxTemp - 1);
                    String temp = lowThreshold + "°";
                    float tempWidth = labelPaint.measureText(temp);//温度文字宽度
                    canvas.drawText(temp, viewX + (labelWidth - tempWidth) + labelPaddingX, hig_threshold_position + labelBaselineOffset + (isNear ? labelBaselineOffset : 0), labelPaint);
                }
            }
        }

        //画最大值
        float maxY = topPadding + viewY + gridOffset;
        String maxTempStr = maxTemp + "°";
        float width4 = labelWidth - labelPaint.measureText(maxTempStr);//温度文字宽度
        canvas.drawText(maxTempStr, viewX + width4 + labelPaddingX, maxY + labelBaselineOffset, labelPaint);

        //画最小值
        float hig_threshold_position = topPadding + viewY + (gridOffset + ((maxTemp - minTemp) * yScale));
        String minTempStr = minTemp + "°";
        float width5 = labelWidth - labelPaint.measureText(minTempStr);//温度文字宽度
        canvas.drawText(minTempStr, viewX + width5 + labelPaddingX, hig_threshold_position + labelBaselineOffset, labelPaint);


        //画日期
        float dateTextY = viewY + bottomY + dateGap + labelBaselineOffset;
        // Labels indices 0, 4, 9 and 14 (i * 5 - 1). A list with 10 points gives 0, 4, 9, 9,
        // because 14 is clamped to the last index and that label is drawn twice at the same spot.
        for (int i = 0; i < 4; i++) {
            int valueTitleX;
            if (i == 0) {
                valueTitleX = i;
            } else {
                valueTitleX = i * 5 - 1;
            }
            if (valueTitleX >= points.size()) {
                valueTitleX = points.size() - 1;
            }
            TrendPoint firstPoint = points.get(valueTitleX);
            float datePositionX = valueTitleX * xStep + viewX + dateOffsetX;
            canvas.drawText(firstPoint.date, datePositionX, dateTextY + labelBaselineOffset, labelPaint);
        }
        // The legend puts a low dot and its text, then a high dot and its text, on one row below
        // the dates.
        if (explainVisible) {
            //画最低点解释
            float a = this.getX() + labelPaddingX + dp(4);
            float b = dateTextY + labelBaselineOffset + explainGap + dp(4);
            canvas.drawCircle(a, b, dp(4), lowPointPaint);
            float textLen = labelPaint.measureText(DynamicLangController.getPluginString(R.string.UIKit_Weather15DayTrendChartDrawer_string_1));
            // The text starts dateGap + 4dp right of the dot center, leaving a dateGap gap after
            // the dot's edge.
            canvas.drawText(DynamicLangController.getPluginString(R.string.UIKit_Weather15DayTrendChartDrawer_string_1), a + (dateGap + dp(4)), b + labelBaselineOffset, labelPaint);

            //画最高解释
            a = a + (dateGap + dp(4)) + textLen + dp(16) + dp(4);
            canvas.drawCircle(a, b, dp(4), highPointPaint);
            canvas.drawText(DynamicLangController.getPluginString(R.string.UIKit_Weather15DayTrendChartDrawer_string_2), a + (dateGap + dp(4)), b + labelBaselineOffset, labelPaint);
        }

        //画高亮部分
        drawHighlight(canvas);
    }

    /**
     * The height ignores the parent's constraint and is set to dp(totalHeight): 277dp by default,
     * or 255dp after setDrawExplain(false).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) dp(totalHeight),
                View.MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Degrees represented by one grid row, set in onDraw.
     */
    float valueStep;//每个grid之间的间距刻度

    /**
     * Inside the plot's vertical band every event is consumed and triggers a redraw, so the
     * indicator and highlight follow the finger. Outside the band the default View handling
     * applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        touchX = event.getX();
        touchY = event.getY();

        if (touchY < topPadding + this.getY()) {
        } else if (touchY > height - bottomPadding) {
        } else {
            invalidate();
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Takes effect on the next draw; this setter does not invalidate.
     */
    public void setDrawBackgroundGridHLine(boolean flag) {
        drawHorizontalGrid = flag;
    }

    /**
     * When false, only the first and last vertical lines are drawn; the change appears on the next
     * draw.
     */
    public void setDrawBackgroundGridVLine(boolean flag) {
        drawVerticalGrid = flag;
    }

    /**
     * Recomputes the bottom space and totalHeight in dp, then converts both paddings to pixels
     * while totalHeight stays in dp for onMeasure. With false, bottom space is 43dp and
     * totalHeight is 255dp. No relayout is requested here.
     */
    public void setDrawExplain(boolean flag) {
        explainVisible = flag;
        topPadding = defaultTopPadding;
        bottomPadding = flag ? defaultExplainHeight : defaultExplainHeightCompact;
        totalHeight = bottomPadding + defaultTopPadding + chartHeight;

        bottomPadding = dp(bottomPadding);
        topPadding = dp(topPadding);
    }

    /**
     * Enables the max/min markers and makes drawHighlight skip its dot on those points; it applies
     * on the next draw.
     */
    public void setDrawHighAndLowCircle(boolean flag) {
        drawHighAndLowCircle = flag;
    }

    /**
     * Fraction of the horizontal gap between two points at which each Bézier control point is
     * placed; 0 gives straight segments.
     */
    float curveTension = 0.3f;
}

/*
 * Renders the series of a line chart onto an Android canvas. Each line is drawn as a smoothed
 * cubic curve, a filled band between two curves, a stepped line or a straight polyline, with
 * optional gradient fill, point markers, popup labels and a dashed vertical touch marker. draw()
 * paints the lines, through an offscreen bitmap once onChartSizeChanged has created one, and
 * drawUnclipped() then paints the touch line, the points and the selected point on top.
 * checkTouch() hit-tests points into the inherited selectedValue, which the selected-point drawing
 * reads back by line and value index. Shared Path objects are built, optionally filled, then
 * reset, so each line must start from an empty path.
 */
package com.quavolix.calendar.activity.growth.builder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.quavolix.chartview.R;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.ChartRenderer2;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.sdk.core.DisplayUtils;
import listener.ChartOverlayListener;
import listener.PointSelectionHelper;
import listener.PointTouchHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Relies on state from ChartRenderer2: computator for value-to-pixel conversion, density,
 * selectedValue, valueLabelPaint and fontMetrics.
 */
public class LineChartRenderer extends ChartRenderer2 {
    /**
     * Fraction of the gap between neighbouring points used to place each Bézier control point.
     * draw() passes the same literal 0.16 to the overlay listener, so the two values must be
     * changed together.
     */
    private static final float SMOOTHING = 0.16F;
    private static final int LABEL_OFFSET = 1;
    private static final int POINT_RADIUS_DP = 4;
    public static final int LABEL_TEXT_SIZE_DP = 13;
    /**
     * drawPoints accepts only these two modes; drawUnclipped passes 0 and drawSelectedLine passes
     * 1 as literals.
     */
    private static final int MODE_DRAW = 0;
    private static final int MODE_SELECTED = 1;
    private LineChartData data;
    /**
     * Shared by the smooth, stepped and straight drawers and extended by drawAreaFill. Each drawer
     * resets it after use, so every line starts from an empty path.
     */
    private Path linePath = new Path();
    private Paint linePaint = new Paint();
    private Paint pointPaint = new Paint();
    /**
     * Holds the closed outline of a band. It is built across two consecutive drawSmoothArea calls
     * and reset only after the second call draws it.
     */
    private Path areaPath = new Path();
    /**
     * Plain polylines through the band's two edge lines. They are stroked as thin borders over the
     * filled band.
     */
    private Path upperAreaPath = new Path();
    private Path lowerAreaPath = new Path();
    private Path touchLinePath = new Path();
    private Path secondTouchLinePath = new Path();
    private Paint areaPaint = new Paint();
    private Paint upperAreaPaint = new Paint();
    private Paint labelPaint = new Paint();
    private Paint touchLinePaint = new Paint();
    private Paint secondTouchLinePaint = new Paint();
    /**
     * 4 dp expressed in pixels. It is added to a line's own point radius, both for the hit-test
     * radius in checkTouch and for the radius passed when drawing a selected point.
     */
    private int pointRadiusPx;
    /**
     * 2 dp slack used when deciding whether a point or the touch line still lies inside the
     * content rectangle.
     */
    private int touchTolerancePx;
    private PointSelectionHelper pointSelectionHelper;
    private PointTouchHelper pointTouchHelper;
    private ChartOverlayListener overlayListener;
    private Bitmap cacheBitmap;
    /**
     * False when the next band line starts a new band and true when it closes the current one.
     * drawSmoothArea flips it on every call, so band lines must come in pairs.
     */
    private boolean areaFlipped = false;
    private Canvas cacheCanvas = new Canvas();
    /**
     * Scratch viewport that computeViewport fills and onChartViewportChanged hands to the
     * computator as the maximum viewport.
     */
    private Viewport viewport = new Viewport();
    private Rect textBounds = new Rect();
    public float baselineValue; // 基线基准值，用于钳制区域填充

    /**
     * Measured in chart value units, not pixels: drawTouchLine converts it with computeRawX before
     * drawing.
     */
    private float touchX = -1;// 如果 >= 0，就会画出一条竖线
    private float labelMargin;
    private float textSizePx;
    /**
     * Smallest raw y, meaning the highest pixel, reached by any smooth line. It is only lowered,
     * in drawSmoothLine, and serves as the top of the fill gradient in drawAreaFill.
     */
    private float areaBottom = Integer.MAX_VALUE;
    private final Drawable tagDrawable;

    /**
     * Both helpers are attached to this renderer here. drawSmoothLine then feeds them every point
     * it draws.
     */
    public LineChartRenderer(Context context, LineChartView chart, LineChartData data) {
        super(context, chart, chart);
        this.data = data;
        pointRadiusPx = ChartUtils.dp2px(density, POINT_RADIUS_DP);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(ChartUtils.dp2px(density, 1));
        touchTolerancePx = ChartUtils.dp2px(density, 2);
        labelMargin = 10.0F * density;
        textSizePx = density * 20.0F;
        valueLabelPaint.setTextSize(textSizePx);
        tagDrawable = ContextCompat.getDrawable(context, R.drawable.fade_red);
        pointSelectionHelper = new PointSelectionHelper();
        pointSelectionHelper.attach(this);

        pointTouchHelper = new PointTouchHelper();
        pointTouchHelper.attach(this);
    }

    /**
     * 绘制折线图
     */
    private void drawSmoothLine(Canvas canvas, Line line, int lineSize) {
        // p collects the indices of break points. xList and yList keep every point's pixel
        // position so drawBrokenSegments can bridge the gaps afterwards.
        List<Float> xList = new ArrayList<>();
        List<Float> yList = new ArrayList<>();
        List<Integer> p = new ArrayList<>();
        // Rolling window of pixel positions: x3/y3 is the point two back, x2/y2 the previous
        // point, x/y the current point, and prevX/prevY the following point. NaN marks a slot not
        // yet filled.
        float prevX = Float.NaN;
        float prevY = Float.NaN;
        float x3 = Float.NaN;
        float y3 = Float.NaN;
        float x2 = Float.NaN;
        float y2 = Float.NaN;
        float x = Float.NaN;
        float y = Float.NaN;
        boolean previousDashed = false;
        boolean isDashed = false;
        boolean overLayed = false;
        // Every point is registered with the selection helper, and with the overlay and touch
        // helpers when flagged, before any geometry is computed.
        for (int i = 0; i < lineSize; ++i) {
            isDashed = ((PointValue) line.getValues().get(i)).isBreak();// 是否有虚线
            overLayed = ((PointValue) line.getValues().get(i)).hasOverlay();// 是否有 overlay 元素
            if (isDashed) {
                p.add(i);
            }
            if (overLayed && overlayListener != null) {
                overlayListener.addPoint((PointValue) line.getValues().get(i));
            }
            if (pointSelectionHelper != null)
                pointSelectionHelper.addPoint((PointValue) line.getValues().get(i));
            if (pointTouchHelper != null && ((PointValue) line.getValues().get(i)).isLabelVisible())
                pointTouchHelper.addPoint((PointValue) line.getValues().get(i));
            // Only true on the first iteration. After the shift at the end of the loop, x and y
            // already hold the point loaded as the following one, so each point is converted only
            // once.
            if (Float.isNaN(x)) {
                PointValue point = (PointValue) line.getValues().get(i);
                x = computator.computeRawX(point.getX());
                y = computator.computeRawY(point.getY());
            }

            if (Float.isNaN(x2)) {
                // At i = 0 there is no previous point, so the current point stands in for it and
                // the first control point collapses onto the start.
                if (i > 0) {
                    PointValue point = (PointValue) line.getValues().get(i - 1);
                    x2 = computator.computeRawX(point.getX());
                    y2 = computator.computeRawY(point.getY());
                } else {
                    x2 = x;
                    y2 = y;
                }
            }

            if (Float.isNaN(x3)) {
                if (i > 1) {
                    PointValue point = (PointValue) line.getValues().get(i - 2);
                    x3 = computator.computeRawX(point.getX());
                    y3 = computator.computeRawY(point.getY());
                } else {
                    x3 = x2;
                    y3 = y2;
                }
            }

            // The last point has no successor, so it stands in for itself and the second control
            // point lands on the end point.
            if (i < lineSize - 1) {
                PointValue point = (PointValue) line.getValues().get(i + 1);
                prevX = computator.computeRawX(point.getX());
                prevY = computator.computeRawY(point.getY());
            } else {
                prevX = x;
                prevY = y;
            }

            // Example with points (0,100), (50,80), (100,40) and (150,60) drawn at the third one:
            // pX = 50+100·0.16 = 66, pY = 80−60·0.16 = 70.4, cX = 100−100·0.16 = 84, cY =
            // 40+20·0.16 = 43.2.
            float pX = x2 + (x - x3) * SMOOTHING;
            float pY = y2 + (y - y3) * SMOOTHING;
            float cX = x - (prevX - x2) * SMOOTHING;
            float cY = y - (prevY - y2) * SMOOTHING;


            // Smaller raw y means higher on screen, so this keeps the topmost pixel reached by the
            // curve.
            if (y < areaBottom) {
                areaBottom = y;
            }

            if (i == 0) {
                linePath.moveTo(x, y);  //起点
            } else {
                // Equal y with the previous point gives a straight segment instead of a cubic.
                // When the current point is a break, or the previous one was, the pen only moves,
                // leaving a gap that drawBrokenSegments bridges.
                if (!isDashed && !previousDashed) {
                    if (y == y2) {
                        linePath.lineTo(x, y);    //画一条线到（x，y）
                    } else {
                        linePath.cubicTo(pX, pY, cX, cY, x, y);
                    }
                } else {
                    linePath.moveTo(x, y);
                    // Cleared here and set again just below if this point is itself a break, so a
                    // run of consecutive breaks keeps every segment inside it open.
                    previousDashed = false;
                }
            }

            xList.add(x);
            yList.add(y);
            if (isDashed) {
                previousDashed = true;
            }
            // Shifts the window one point forward: x/y take the following point and x2/x3 and
            // y2/y3 move back one step.
            x3 = x2;
            x2 = x;
            y3 = y2;
            x = prevX;
            y2 = y;
            y = prevY;
        }
        // Bridges are stroked with linePaint before the curve, so they share its colour, width and
        // path effect. The fill must run before the reset, because drawAreaFill extends linePath.
        drawBrokenSegments(canvas, p, xList, yList);//绘制断点
        canvas.drawPath(linePath, linePaint);
        if (line.isFilled()) {
            drawAreaFill(canvas, line);// 填充区域
        }
        linePath.reset();  //恢复初始点
    }

    /**
     * 直线绘制
     */
    private void drawStraightLine(Canvas canvas, Line line) {
        // Joins the points with straight segments: moveTo at the first point, lineTo after that.
        // The fill is added before the path is reset.
        this.applyLineStyle(line);
        int currentIndex = 0;
        Iterator dataIterator = line.getValues().iterator();
        while (dataIterator.hasNext()) {
            PointValue pointValue = (PointValue) dataIterator.next();
            float rawX = computator.computeRawX(pointValue.getX());
            float rawY = computator.computeRawY(pointValue.getY());
            if (currentIndex == 0) {
                linePath.moveTo(rawX, rawY);
            } else {
                linePath.lineTo(rawX, rawY);
            }
            ++currentIndex;
        }
        canvas.drawPath(linePath, linePaint);
        if (line.isFilled()) {
            this.drawAreaFill(canvas, line);  //填充区域
        }
        linePath.reset();
    }

    /**
     * 画点
     *
     * @param lineIndex 多少条line中的第几条
     * @param mode      状态（普通，选中）
     */
    private void drawPoints(Canvas canvas, Line line, int lineIndex, int mode) {
        // One pass over the line's values. Points outside the content rectangle, beyond the touch
        // tolerance, are skipped.
        this.applyLabelStyle(line);
        this.pointPaint.setColor(line.getPointColor());  //点的颜色
        int valueIndex = 0;
        Iterator dataIterator = line.getValues().iterator();

        while (true) {
            while (dataIterator.hasNext()) {
                PointValue pointValue = (PointValue) dataIterator.next();
                // The radius is converted from dp on every point, although it depends only on the
                // line.
                int pointRadius = ChartUtils.dp2px(this.density, line.getPointRadius());
                float rawX = computator.computeRawX(pointValue.getX());
                float rawY = computator.computeRawY(pointValue.getY());
                // 如果不在这个范围，我们就不画，直接下一个
                if (computator.isWithinContentRect(rawX, rawY, this.touchTolerancePx)) {
                    // 正常画
                    if (mode == MODE_DRAW) {
                        this.drawPoint(canvas, line, pointValue, rawX, rawY, (float) pointRadius, false);
                        if (line.hasLabels() && pointValue.isLabelVisible()) {
                            this.drawLabel(canvas, line, pointValue, rawX, rawY, pointRadius + valueLabelMargin);
                        }
                    } else {
                        // 选中
                        if (MODE_SELECTED != mode) {
                            // Any mode other than 0 or 1 stops drawing with an exception.
                            throw new IllegalStateException("Cannot process points in mode: " + mode);
                        }
                        this.drawSelectedPoint(canvas, line, pointValue, rawX, rawY, lineIndex, valueIndex);
                    }
                }

                // Incremented for every value, including skipped ones, so valueIndex always equals
                // the position in line.getValues() that selectedValue stores as its second index.
                ++valueIndex;
            }
            return;
        }
    }

    /**
     * 绘制断点
     *
     * @param p      有虚线点的集合
     */
    private void drawBrokenSegments(Canvas canvas, List<Integer> p, List<Float> xList, List<Float> yList) {
        // Draws one straight segment over each gap left by break points. It runs from the point
        // before a run of consecutive breaks to the point after it. Example with p = [3,4,7] and
        // 10 points: a segment from point 2 to point 5, then from point 6 to point 8.
        Path brokenPath = new Path();
        for (int k = 0; k < p.size(); k++) {
            int endIndex;
            int count;
            // Counts how many indices after position k are consecutive. The count stays 1 when the
            // next index jumps or when k is the last entry.
            if (k < p.size() - 1) {
                endIndex = k + 1;
                count = 1;
                // 统计连续的断点
                do {
                    if (p.get(endIndex).intValue() != p.get(endIndex - 1).intValue() + 1) {
                        break;
                    }
                    count++;
                    endIndex++;
                } while (endIndex < p.size());
            } else {
                endIndex = k;
                count = 1;
            }
            if (count >= 2) {
                int lastIndex = endIndex - 1;
                // A run ending at the last point has no point after it, so nothing is drawn. k is
                // then not advanced, and each member is revisited as a single break and skipped as
                // well.
                if (p.get(lastIndex).intValue() != xList.size() - 1) {
                    // A run starting at index 0 has no point before it, so no bridge is drawn.
                    if (p.get(k).intValue() != 0) {
                        brokenPath.moveTo(xList.get(p.get(k).intValue() - 1), yList.get(p.get(k).intValue() - 1));
                        brokenPath.lineTo(xList.get(p.get(lastIndex).intValue() + 1), yList.get(p.get(lastIndex).intValue() + 1));
                        canvas.drawPath(brokenPath, linePaint);
                        brokenPath.reset();
                    }
                    // The loop's k++ then lands just past the run, so its members are not bridged
                    // a second time.
                    k = lastIndex;
                }
            } else if (p.get(k).intValue() != xList.size() - 1 && p.get(k).intValue() != 0) {
                brokenPath.moveTo(xList.get(p.get(k).intValue() - 1), yList.get(p.get(k).intValue() - 1));
                brokenPath.lineTo(xList.get(p.get(k).intValue() + 1), yList.get(p.get(k).intValue() + 1));
                canvas.drawPath(brokenPath, linePaint);
                brokenPath.reset();
            }
        }
    }

    /**
     * data转抽象线
     */
    private void drawLine(Canvas canvas, Line line) {
        // Used for cubic lines only. Band lines go to the two-pass area drawer and all others go
        // to the smoothed curve.
        this.applyLineStyle(line);
        int lineSize = line.getValues().size();
        if (line.isBandArea()) {
            this.drawSmoothArea(canvas, line, lineSize);
        } else {
            this.drawSmoothLine(canvas, line, lineSize);
        }
    }

    /**
     * Draws each step horizontally at the previous height and then vertically. For (0,100)
     * followed by (50,60), it draws lineTo(50,100) and then lineTo(50,60).
     */
    private void drawSteppedLine(Canvas canvas, Line line) {
        this.applyLineStyle(line);
        // The initial 0 is never used, because prevRawY is read only from the second point onward.
        float prevRawY = 0.0F;
        int currentIndex = 0;
        Iterator dataIterator = line.getValues().iterator();
        while (dataIterator.hasNext()) {
            PointValue pointValue = (PointValue) dataIterator.next();
            float rawX = computator.computeRawX(pointValue.getX());
            float rawY = computator.computeRawY(pointValue.getY());
            if (currentIndex == 0) {
                linePath.moveTo(rawX, rawY);
            } else {
                linePath.lineTo(rawX, prevRawY);
                linePath.lineTo(rawX, rawY);
            }

            ++currentIndex;
            prevRawY = rawY;
        }
        canvas.drawPath(linePath, linePaint);
        if (line.isFilled()) {
            this.drawAreaFill(canvas, line);
        }
        linePath.reset();
    }

    /**
     * 两条线之间的区域：第一次调用记录上边界，第二次调用反向记录下边界并绘制
     */
    private void drawSmoothArea(Canvas canvas, Line line, int lineSize) {
        // Clips to the content rectangle for both passes. The save count is restored at the end,
        // so the clip does not leak to later lines.
        int canvasSave = canvas.save();
        canvas.clipRect(this.computator.getContentRect().left, this.computator.getContentRect().top,
                this.computator.getContentRect().right, this.computator.getContentRect().bottom);
        float rawX = Float.NaN;
        float rawY = Float.NaN;
        float prevRawX = Float.NaN;
        float prevRawY = Float.NaN;
        float prevPrevRawX = Float.NaN;
        float prevPrevRawY = Float.NaN;
        float nextRawX;
        float nextRawY;
        // First pass: walks the points forward. It starts areaPath as a smoothed curve and records
        // the same points as the upper polyline. Nothing is drawn yet.
        if (!this.areaFlipped) {
            for (int currentIndex = 0; currentIndex < lineSize; ++currentIndex) {
                if (Float.isNaN(rawX)) {
                    PointValue point = (PointValue) line.getValues().get(currentIndex);
                    rawX = computator.computeRawX(point.getX());
                    rawY = computator.computeRawY(point.getY());
                }

                if (Float.isNaN(prevRawX)) {
                    if (currentIndex > 0) {
                        PointValue point = (PointValue) line.getValues().get(currentIndex - 1);
                        prevRawX = computator.computeRawX(point.getX());
                        prevRawY = computator.computeRawY(point.getY());
                    } else {
                        prevRawX = rawX;
                        prevRawY = rawY;
                    }
                }

                if (Float.isNaN(prevPrevRawX)) {
                    if (currentIndex > 1) {
                        PointValue point = (PointValue) line.getValues().get(currentIndex - 2);
                        prevPrevRawX = computator.computeRawX(point.getX());
                        prevPrevRawY = computator.computeRawY(point.getY());
                    } else {
                        prevPrevRawX = prevRawX;
                        prevPrevRawY = prevRawY;
                    }
                }

                if (currentIndex < lineSize - 1) {
                    PointValue point = (PointValue) line.getValues().get(currentIndex + 1);
                    nextRawX = computator.computeRawX(point.getX());
                    nextRawY = computator.computeRawY(point.getY());
                } else {
                    nextRawX = rawX;
                    nextRawY = rawY;
                }

                if (currentIndex == 0) {
                    this.areaPath.moveTo(rawX, rawY);
                    this.upperAreaPath.moveTo(rawX, rawY);
                } else {
                    this.upperAreaPath.lineTo(rawX, rawY);
                    // Same control-point rule as drawSmoothLine: the previous point plus 0.16 of
                    // (current − point two back), and the current point minus 0.16 of (next −
                    // previous).
                    this.areaPath.cubicTo(prevRawX + (rawX - prevPrevRawX) * SMOOTHING, prevRawY + (rawY - prevPrevRawY) * SMOOTHING,
                            rawX - (nextRawX - prevRawX) * SMOOTHING, rawY - (nextRawY - prevRawY) * SMOOTHING, rawX, rawY);
                }

                prevPrevRawX = prevRawX;
                prevRawX = rawX;
                prevPrevRawY = prevRawY;
                rawX = nextRawX;
                prevRawY = rawY;
                rawY = nextRawY;
            }

            // The next band line takes the else branch, completes this outline and draws it.
            this.areaFlipped = true;
        } else {
            // Second pass: walks from the last point to the first. Neighbour roles are mirrored,
            // so "previous" is index+1 and "next" is index−1.
            int lastIndex = lineSize - 1;
            for (int currentIndex = lastIndex; currentIndex >= 0; --currentIndex) {
                if (Float.isNaN(rawX)) {
                    PointValue point = (PointValue) line.getValues().get(currentIndex);
                    rawX = computator.computeRawX(point.getX());
                    rawY = computator.computeRawY(point.getY());
                }

                if (Float.isNaN(prevRawX)) {
                    if (currentIndex < lastIndex) {
                        PointValue point = (PointValue) line.getValues().get(currentIndex + 1);
                        prevRawX = computator.computeRawX(point.getX());
                        prevRawY = computator.computeRawY(point.getY());
                    } else {
                        prevRawX = rawX;
                        prevRawY = rawY;
                    }
                }

                if (Float.isNaN(prevPrevRawX)) {
                    if (currentIndex < lineSize - 2) {
                        PointValue point = (PointValue) line.getValues().get(currentIndex + 2);
                        prevPrevRawX = computator.computeRawX(point.getX());
                        prevPrevRawY = computator.computeRawY(point.getY());
                    } else {
                        prevPrevRawX = prevRawX;
                        prevPrevRawY = prevRawY;
                    }
                }

                if (currentIndex > 0) {
                    PointValue point = (PointValue) line.getValues().get(currentIndex - 1);
                    nextRawX = computator.computeRawX(point.getX());
                    nextRawY = computator.computeRawY(point.getY());
                } else {
                    nextRawX = rawX;
                    nextRawY = rawY;
                }

                if (currentIndex == lastIndex) {
                    // Joins the end of the first curve to the end of this one, so the outline
                    // continues back along the lower edge.
                    this.areaPath.lineTo(rawX, rawY);
                    this.lowerAreaPath.moveTo(rawX, rawY);
                } else {
                    this.areaPath.cubicTo(prevRawX + (rawX - prevPrevRawX) * SMOOTHING, prevRawY + (rawY - prevPrevRawY) * SMOOTHING,
                            rawX - (nextRawX - prevRawX) * SMOOTHING, rawY - (nextRawY - prevRawY) * SMOOTHING, rawX, rawY);
                    this.lowerAreaPath.lineTo(rawX, rawY);
                }

                prevPrevRawX = prevRawX;
                prevPrevRawY = prevRawY;
                prevRawX = rawX;
                prevRawY = rawY;
                rawY = nextRawY;
                rawX = nextRawX;
            }

            this.areaFlipped = false;
            // Closing joins the first point of this line back to the start of the first line. The
            // fill uses areaPaint, whose colour comes from this second line's applyLineStyle. Both
            // edges are stroked 1 px wide in this line's colour.
            this.areaPath.close();
            canvas.drawPath(this.areaPath, this.areaPaint);
            canvas.drawPath(this.upperAreaPath, this.upperAreaPaint);
            canvas.drawPath(this.lowerAreaPath, this.upperAreaPaint);
            this.areaPath.reset();
            this.lowerAreaPath.reset();
            this.upperAreaPath.reset();
        }

        canvas.restoreToCount(canvasSave);
    }

    /**
     * 画选中点
     *
     * @param pointValue 要绘制的点
     * @param lineIndex  目前是第几条line
     * @param valueIndex 当前line中选中的是哪一个点
     */
    private void drawSelectedPoint(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, int lineIndex, int valueIndex) {
        // The point is drawn only if the line is selectable, the point is not a break, and both
        // the line index and the value index match selectedValue.
        if (!line.isSelectable()) {
            return;
        }
        // Break points are never selected, matching drawPoint, which never draws them.
        if (pointValue.isBreak()) {
            return;
        }
        // 只处理选中的情况
        if (selectedValue.getFirstIndex() != lineIndex) {
            return;
        }

        if (selectedValue.getSecondIndex() != valueIndex) {
            return;
        }

        int pointRadius = ChartUtils.dp2px(this.density, line.getPointRadius()); // 点的大小
        // This highlight colour takes effect for square and diamond shapes. For circles, drawPoint
        // replaces it with the line colour or the highlight constant.
        this.pointPaint.setColor(line.getHighlightColor());

        // For circles, drawPoint ignores the radius passed here and uses a fixed 6 dp when
        // selected.
        this.drawPoint(canvas, line, pointValue, rawX, rawY, pointRadiusPx + pointRadius, true);
        if (line.hasLabels()
                || line.hasLabelsOnlyForSelected()) { // 需要画 label
            this.drawLabel(canvas, line, pointValue, rawX, rawY, pointRadius + valueLabelMargin);
        }
    }

    /**
     * 绘制选中的点
     */
    private void drawSelectedLine(Canvas canvas) {
        // Looks up the line by the stored first index, so that index must be valid in
        // data.getLines(). It is only called when isTouched() holds.
        int selectedLine = selectedValue.getFirstIndex(); // 当前选择的是第几条线
        Line line = (Line) this.data.getLines().get(selectedLine);
        this.drawPoints(canvas, line, selectedLine, 1);
    }

    /**
     * Applied before each line is drawn, so the area and border paints always carry the current
     * line's colours. The touch-line paints are rebuilt here with a dashed pattern of 5 dp on and
     * 4 dp off.
     */
    private void applyLineStyle(Line line) {
        this.linePaint.setStrokeWidth((float) ChartUtils.dp2px(this.density, line.getStrokeWidth()));
        this.linePaint.setColor(line.getColor());
        this.linePaint.setPathEffect(line.getPathEffect());
        this.areaPaint.setStyle(Paint.Style.FILL);
        this.areaPaint.setAntiAlias(true);
        this.areaPaint.setColor(line.getAreaColor());
        this.areaPaint.setStrokeWidth(0.0F);
        this.upperAreaPaint.setStyle(Paint.Style.STROKE);
        this.upperAreaPaint.setAntiAlias(true);
        this.upperAreaPaint.setColor(line.getColor());
        this.upperAreaPaint.setStrokeWidth(1.0F);
        this.touchLinePaint.setStyle(Paint.Style.STROKE);
        this.touchLinePaint.setAntiAlias(true);
        this.touchLinePaint.setColor(this.context.getResources().getColor(com.quavolix.calendar.R.color.red_b));
        this.touchLinePaint.setStrokeWidth(1.0F * this.density);
        this.touchLinePaint.setPathEffect(new DashPathEffect(new float[]{5.0F * this.density, 4.0F * this.density}, 0.0F));
        this.secondTouchLinePaint.setStyle(Paint.Style.STROKE);
        this.secondTouchLinePaint.setAntiAlias(true);
        this.secondTouchLinePaint.setColor(this.context.getResources().getColor(com.quavolix.calendar.R.color.red_b));
        this.secondTouchLinePaint.setStrokeWidth(1.0F * this.density);
        this.secondTouchLinePaint.setPathEffect(new DashPathEffect(new float[]{5.0F * this.density, 4.0F * this.density}, 0.0F));
    }

    /**
     * labelPaint is used for the point titles that drawPoint writes above circle markers.
     */
    private void applyLabelStyle(Line line) {
        this.labelPaint.setColor(line.getColor());
        this.labelPaint.setTextSize(this.density * LABEL_TEXT_SIZE_DP);
    }

    /**
     * Example at density 3: the dashed line runs from 60 px above the content top down to the
     * content bottom. The tag bitmap is placed 3 px to its right, with its bottom 24 px above the
     * content bottom.
     */
    private void drawTouchLine(Canvas canvas) {
        if (this.touchX >= 0.0F) {
            float rawX = this.computator.computeRawX(this.touchX);
            // A touch position more than the tolerance left of the content area draws nothing.
            if (rawX < this.computator.getContentRect().left - (float) this.touchTolerancePx) {
                return;
            }
            this.touchLinePath.moveTo(rawX, this.computator.getContentRect().top - this.density * 20.0F);
            this.touchLinePath.lineTo(rawX, this.computator.getContentRect().bottom);
            canvas.drawPath(this.touchLinePath, this.touchLinePaint);
            this.touchLinePath.reset();
            // The tag bitmap is decoded again on every frame in which the touch line is shown.
            Bitmap b = BitmapFactory.decodeResource(this.context.getResources(), com.quavolix.calendar.R.drawable.feed_tag_last);
            canvas.drawBitmap(b, rawX + this.density, this.computator.getContentRect().bottom - this.density * 8.0F - (float) b.getHeight(), new Paint());
        }
    }

    /**
     * 获取图表上的点需要的内间距的最大值
     */
    private int computeLabelPadding() {
        // Largest visible point radius plus 4 dp, converted to pixels. Example: radii of 3 and 6
        // dp at density 2 give (6+4)·2 = 20 px. With no visible series the result is 0.
        int maxPadding = 0;
        Iterator dataIterator = this.data.getLines().iterator();
        while (dataIterator.hasNext()) {
            Line line = (Line) dataIterator.next();
            if (isSeriesVisible(line)) {
                int padding = line.getPointRadius() + 4;
                if (padding > maxPadding) {
                    maxPadding = padding;
                }
            }
        }
        return ChartUtils.dp2px(this.density, maxPadding);
    }

    /**
     * 计算默认视图最大区域
     */
    private void computeViewport() {
        // Viewport.set takes left, top, right, bottom. Float.MIN_VALUE is the smallest positive
        // float, so right and top start just above zero and only grow from there.
        this.viewport.set(Float.MAX_VALUE, Float.MIN_VALUE,
                Float.MIN_VALUE, Float.MAX_VALUE);
        LineChartData data = this.data;
        // 在一屏内最多展示一定的数量点,超过数量屏蔽掉
        if (isPointCountLimited()) {
            List<Line> lines = data.getLines();
            viewport.left = 0;
            viewport.right = getVisiblePointCount();
            Iterator it = lines.iterator();
            while (it.hasNext()) {
                Line line = (Line) it.next();
                for (int i = 0; i < line.getValues().size(); i++) {
                    // Compares the list index i, not the point's x, with the current viewport's
                    // left and right.
                    if ((i < this.computator.getCurrentViewport().left) || i > this.computator.getCurrentViewport().right) {
                        continue;
                    }
                    // A y below the current bottom lowers bottom to y−5, floored at 0. Example:
                    // visible y values 12, 30 and 20 give bottom 7 and top 30.
                    if (((PointValue) line.getValues().get(i)).getY() < viewport.bottom) {
                        viewport.bottom = (((PointValue) line.getValues().get(i))
                                .getY() - 5) > 0 ? ((PointValue) line.getValues().get(i))
                                .getY() - 5 : 0;
                    }
                    if (((PointValue) line.getValues().get(i)).getY() > viewport.top) {
                        viewport.top = ((PointValue) line.getValues().get(i)).getY();
                    }
                }
            }
        } else {
            // Otherwise the viewport is the bounding box of every point in every line.
            Iterator lineIterator = data.getLines().iterator();
            while (lineIterator.hasNext()) {
                Line line = (Line) lineIterator.next();
                Iterator valueIterator = line.getValues().iterator();
                while (valueIterator.hasNext()) {
                    PointValue value = (PointValue) valueIterator.next();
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
    }

    /**
     * A line with exactly one value counts as visible even with points turned off. That single
     * value still gets drawn and hit-tested.
     */
    private boolean isSeriesVisible(Line line) {
        return line.hasPoints() || line.getValues().size() == 1;
    }

    /**
     * 绘制线下区域
     */
    private void drawAreaFill(Canvas canvas, Line line) {
        // Fewer than two values cannot enclose an area, so nothing is added to the path.
        int valueCount = line.getValues().size();
        if (valueCount < 2) {
            return;
        }
        Rect contentRect = computator.getContentRect();
        // Example: a baseline that maps above the content top is clamped to the top. One that maps
        // below the bottom is clamped to the bottom.
        float baseY = (float) Math.min(contentRect.bottom, Math.max(this.computator.computeRawY(this.baselineValue), contentRect.top)); // 基线限制在内容区域内
        float startX = computator.computeRawX(((PointValue) line.getValues().get(0)).getX()); // 设置起始 x
        startX = (float) Math.max(startX, contentRect.left);
        float endX = (float) Math.min(computator.computeRawX(((PointValue) line.getValues().get(valueCount - 1)).getX()), contentRect.right); // 设置结束x

        // 顺时针绘制一个区域用于填色，最后需要封闭
        this.linePath.lineTo(endX, baseY);
        // Extends the stroked line down to the baseline at the last x, back to the first x, and
        // closes the shape. Both x values are clamped to the content rectangle.
        this.linePath.lineTo(startX, baseY);
        this.linePath.close();
        Paint fillPaint = new Paint();
        // Sets the paint alpha to 200 out of 255.
        fillPaint.setAlpha(200);
        int color = line.getColor();
        // 垂直渐变
        Shader shader = new LinearGradient(startX, this.areaBottom, startX, baseY, new int[]{color, -1}, (float[]) null, Shader.TileMode.REPEAT);
        fillPaint.setShader(shader);
        canvas.drawPath(this.linePath, fillPaint);
    }

    /**
     * Draws a popup bitmap whose bottom centre sits on the point, then an optional bold title and
     * the value label above it, all centred horizontally on rawX.
     */
    @Override
    protected void drawLabel(Canvas canvas, Line line, PointValue value, float rawX, float rawY, float offset) {
        Rect contentRect = computator.getContentRect();
        // An empty label draws neither the popup nor the title.
        if (value.getLabel().length() == 0) {
            return;
        }

        float valueY = value.getY();
        String labelStr = value.getLabel();
        this.valueLabelPaint.setTextSize(this.density * 17.0F);
        this.valueLabelPaint.setColor(line.getColor());
        float labelWidth = this.valueLabelPaint.measureText(labelStr, 0, labelStr.length()); // 计算文字长度
        float titleAscent = 0;
        // Both ascents come from the inherited fontMetrics, not from the paints set up in this
        // method.
        float labelAscent = (float) Math.abs(this.fontMetrics.ascent); // 高
        float labelX = rawX - labelWidth / 2.0F; // 起始 x
        Bitmap popBitmap = BitmapFactory.decodeResource(this.context.getResources(), com.quavolix.calendar.R.drawable.growth_im_numerical_pop);
        canvas.drawBitmap(popBitmap, rawX - (float) (popBitmap.getWidth() / 2), rawY - (float) popBitmap.getHeight(), new Paint());
        String title = value.getTitle();
        if (!TextUtils.isEmpty(title)) {
            Paint titlePaint = new Paint();
            titlePaint.setAntiAlias(true);
            titlePaint.setStyle(Paint.Style.FILL);
            titlePaint.setTextAlign(Paint.Align.LEFT);
            titlePaint.setTypeface(Typeface.defaultFromStyle(1));
            titlePaint.setColor(line.getColor());
            titlePaint.setTextSize(this.density * 12.0F);
            float titleWidth = titlePaint.measureText(title, 0, title.length());
            titleAscent = (float) Math.abs(this.fontMetrics.ascent);
            // The title baseline sits 10.2 dp plus one ascent above the point.
            float titleY = rawY - DisplayUtils.dpToPx(this.context, 10.2F) - titleAscent;
            canvas.drawText(title, 0, title.length(), rawX - titleWidth / 2.0F, titleY, titlePaint);
        }
        // With no title, titleAscent stays 0 and the label sits 12.2 dp plus its ascent above the
        // point. With a title, it moves up by one more ascent.
        float labelY = rawY - DisplayUtils.dpToPx(this.context, 12.2F) - titleAscent - labelAscent;
        canvas.drawText(labelStr, 0, labelStr.length(), labelX, labelY, this.valueLabelPaint);
    }

    /**
     * Break points and points without a shape draw nothing. Square and diamond markers use a
     * half-size of 2.67 dp and the paint's current colour and style.
     */
    @Override
    public void drawPoint(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float point_radius, boolean isSelected) {
        if (pointValue.isBreak()) { // 是否不画这个点
            return;
        }
        if (!pointValue.hasShape()) { // 没有形状
            return;
        }
        float size = this.density * 2.67F;


        if (ValueShape.SQUARE.equals(line.getShape())) {
            // 方形
            canvas.drawRect(rawX - size, rawY - size, rawX + size, rawY + size, this.pointPaint);
        } else if (ValueShape.CIRCLE.equals(line.getShape())) {
            // 圆形
            this.pointPaint.setAntiAlias(true);
            this.pointPaint.setStyle(Paint.Style.STROKE);
            // For circles the incoming radius is replaced: 2.67 dp normally and 6 dp when
            // selected. The stroke width is set to that same radius.
            point_radius = 2.67F * this.density;
            if (isSelected) {
                point_radius = 6.0F * this.density;
            }

            this.pointPaint.setStrokeWidth(point_radius);
            int c = line.getColor();
            // A highlighted point's outline uses ChartUtils.HIGHLIGHT_COLOR instead of the line
            // colour.
            if (pointValue.highlighted) {
                c = ChartUtils.HIGHLIGHT_COLOR;
            }
            this.pointPaint.setColor(c);

            Paint fillPaint = new Paint(this.pointPaint);
            fillPaint.setStyle(Paint.Style.FILL);
            // Selected or highlighted points get SELECTED_FILL_COLOR inside, while others are
            // filled with the outline colour.
            int fillColor = isSelected || pointValue.highlighted ? ChartUtils.SELECTED_FILL_COLOR : c;
            fillPaint.setColor(fillColor);
            canvas.drawCircle(rawX, rawY, point_radius, fillPaint);
            if (isSelected) {
                this.pointPaint.setStrokeWidth(4.0F * this.density);
            }

            // A selected circle gets a 4 dp ring at 6 dp radius. Otherwise the ring radius is 2.67
            // dp and its stroke width equals that radius.
            canvas.drawCircle(rawX, rawY, isSelected ? point_radius : size, this.pointPaint);
            if (pointValue.isTitleVisible()) {
                String title = pointValue.getTitle();
                // The title is centred on the point using its measured bounds and drawn 10 dp
                // above it.
                this.labelPaint.getTextBounds(title, 0, title.length(), this.textBounds);
                canvas.drawText(title, rawX - (float) (this.textBounds.width() / 2), rawY - 10.0F * this.density, this.labelPaint);
            }
        } else if (ValueShape.DIAMOND.equals(line.getShape())) {
            // 菱形
            canvas.save();
            // A diamond is the square marker drawn on a canvas rotated 45 degrees about the point,
            // then restored.
            canvas.rotate(45.0F, rawX, rawY);
            canvas.drawRect(rawX - size, rawY - size, rawX + size, rawY + size, this.pointPaint);
            canvas.restore();
        } else if (ValueShape.TEXT.equals(line.getShape())) {
            // 文字
            String text = new String(pointValue.getLabelAsChars());
            Paint textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(ChartUtils.TEXT_COLOR);
            textPaint.setTextSize(this.density * 12.0F);
            textPaint.setAntiAlias(true);
            canvas.drawText(text, rawX, rawY, textPaint);
        }
    }

    public float getTouchX() {
        return touchX;
    }

    /**
     * The value is in chart value units. A negative value hides the touch line on the next
     * unclipped draw.
     */
    public void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    @Override
    public void draw(Canvas canvas) {
        LineChartData chartData = data;
        Canvas drawCanvas;
        // Once onChartSizeChanged has created the bitmap, the lines are drawn offscreen and copied
        // to the view's canvas in one call.
        if (cacheBitmap != null) {
            drawCanvas = cacheCanvas;
            // Clears the previous frame so earlier lines do not remain in the reused bitmap.
            drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        } else {
            drawCanvas = canvas;
        }

        Iterator lineIterator = chartData.getLines().iterator();

        while (lineIterator.hasNext()) {
            Line line = (Line) lineIterator.next();
            // Only lines with hasLines() are stroked. Their points are drawn separately in
            // drawUnclipped.
            if (line.hasLines()) {
                if (line.isCubic()) {
                    this.drawLine(drawCanvas, line);
                } else if (line.isSquare()) {
                    this.drawSteppedLine(drawCanvas, line);
                } else {
                    this.drawStraightLine(drawCanvas, line);
                }
            }
        }

        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0.0F, 0.0F, (Paint) null);
        }
        // 最顶层绘制
        if (overlayListener != null) {
            // The overlay is drawn last on the real canvas, so it sits above the cached lines. It
            // receives linePaint as styled for the last line drawn.
            overlayListener.drawCurve(canvas, computator, 0.16F, this.linePaint, density);
        }
    }

    /**
     * The previous selection is copied before clearing, because a touch on that point's label
     * rectangle keeps it selected with type LABEL. Returns whether anything was selected.
     */
    @Override
    public boolean checkTouch(float x, float y) {
        SelectedValue oldSelection = new SelectedValue();
        oldSelection.copyFrom(this.selectedValue);
        selectedValue.clear();
        int lineIndex = 0;
        Iterator lineIterator = this.data.getLines().iterator();

        while (lineIterator.hasNext()) {
            Line line = (Line) lineIterator.next();
            if (isSeriesVisible(line)) {
                int pointRadius = ChartUtils.dp2px(this.density, line.getPointRadius());
                int valueIndex = 0;
                Iterator valueIterator = line.getValues().iterator();

                while (valueIterator.hasNext()) {
                    PointValue value = (PointValue) valueIterator.next();
                    float rawX = this.computator.computeRawX(value.getX());
                    float rawY = this.computator.computeRawY(value.getY());
                    // Each hit overwrites selectedValue, so when hit areas overlap, the last
                    // matching point in line and value order wins.
                    if (isInArea(rawX, rawY, x, y, this.pointRadiusPx + pointRadius, line)) {
                        this.selectedValue.set(lineIndex, valueIndex, SelectedValue.SelectedValueType.LINE);
                    } else if (lineIndex == oldSelection.getFirstIndex() && valueIndex == oldSelection.getSecondIndex() && value.labelRect.contains(x, y)) {
                        this.selectedValue.set(lineIndex, valueIndex, SelectedValue.SelectedValueType.LABEL);
                    }

                    valueIndex++;
                }
            }

            // Counted for every line, visible or not, so the index matches data.getLines() as
            // drawSelectedLine expects.
            lineIndex++;
        }
        return isTouched();
    }

    /**
     * Recomputes the bounds from the data only when viewport calculation is on. It then resets the
     * current viewport to the full maximum viewport, discarding any zoom or scroll.
     */
    @Override
    public void onChartViewportChanged() {
        if (viewportCalculationEnabled) {
            computeViewport();
            computator.setMaxViewport(viewport);
            computator.setCurrentViewport(computator.getMaximumViewport());
        }
    }

    /**
     * Order fixes the layering: the touch line goes under all points, and the selected point is
     * drawn over the normal ones.
     */
    @Override
    public void drawUnclipped(Canvas canvas) {
        drawTouchLine(canvas);
        Iterator lineIterator = this.data.getLines().iterator();

        int lineIndex;
        Line line;
        for (lineIndex = 0; lineIterator.hasNext(); ++lineIndex) {
            line = (Line) lineIterator.next();
            if (isSeriesVisible(line)) {
                this.drawPoints(canvas, line, lineIndex, 0);
            }
        }

        if (isTouched()) {
            this.drawSelectedLine(canvas);
        }
    }

    /**
     * Insets the content area so that the largest marker fits inside it. A new ARGB_8888 cache
     * bitmap of the full chart size is created only when both dimensions are positive.
     */
    @Override
    public void onChartSizeChanged() {
        int padding = this.computeLabelPadding();
        this.computator.insetContentRect(padding, padding, padding, padding);
        if (this.computator.getChartWidth() > 0 && this.computator.getChartHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(this.computator.getChartWidth(), this.computator.getChartHeight(), Bitmap.Config.ARGB_8888);
            this.cacheBitmap = bitmap;
            this.cacheCanvas.setBitmap(this.cacheBitmap);
        }

    }

    /**
     * baselineValue is read from the data before the viewport is recomputed, so the next fill uses
     * the new baseline.
     */
    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        int padding = this.computeLabelPadding();
        this.computator.insetContentRect(padding, padding, padding, padding);
        this.baselineValue = this.data.getBaseValue();
        this.onChartViewportChanged();
    }

    /**
     * Places the text at the bottom-left of the label background rectangle, moved inward by
     * labelPadding on both axes when the background is enabled.
     */
    @Override
    protected void drawLabelText(Canvas canvas, char[] chars, int start, int count, int color) {
        float textX;
        float textY;
        if (this.labelBackgroundEnabled) {
            textX = this.labelBackgroundRect.left + (float) this.labelPadding;
            textY = this.labelBackgroundRect.bottom - (float) this.labelPadding;
        } else {
            textX = this.labelBackgroundRect.left;
            textY = this.labelBackgroundRect.bottom;
        }

        canvas.drawText(chars, start, count, textX, textY, this.valueLabelPaint);
    }
}

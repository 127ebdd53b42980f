/*
 * Draws a line chart from a LineChartDataProvider: gradient bands, a smoothed curve colored by
 * point type, point markers with labels, and touch hit-testing. draw paints a gradient area for
 * each filled gradient line except the last, directly onto the canvas. It then strokes only the
 * last line, into an off-screen bitmap when onChartSizeChanged has created one, and copies that
 * bitmap over the canvas. drawUnclipped adds circles and labels for visible lines, and checkTouch
 * selects a point or its label. onChartDataChanged reads the baseline and then recomputes the
 * viewport, which onChartViewportChanged pushes to the computator as both the maximum and the
 * current viewport.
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
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.quavolix.chartview.R;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import provider.LineChartDataProvider;

public class LineChartRenderer2 extends ChartRenderer {
    private static final int STROKE_WIDTH_DP = 1; // default stroke width
    private static final int POINT_RADIUS_DP = 4;
    /**
     * Fraction of the neighbor-to-neighbor span used to place each Bezier control point; larger
     * values bend the curve more.
     */
    private static final float SMOOTHING_FACTOR = 0.160f;
    public static final int LABEL_TEXT_SIZE_DP = 13;  // 标签文字大小

    private static final int DEFAULT_COLOR_INDEX = 0;

    private Path curvePath = new Path();
    private Paint linePaint = new Paint();
    private Paint pointPaint = new Paint();
    private Paint fillPaint = new Paint();

    private Paint valueLabelPaint = new Paint();


    /**
     * Extra pixels added to a point's radius when hit-testing touches.
     */
    private int touchPadding; // Touch area inset
    /**
     * Margin handed to isWithinContentRect when deciding which points get markers.
     */
    private int pointTouchRadius; // point touch radius

    private float contentWidth;

    private float legendOffset;

    private LineChartDataProvider dataProvider;
    private float scrollOffset;

    /**
     * Selects which branch computeViewport takes.
     */
    private boolean zoomed = false; // 是否缩放

    protected Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private float maxTextSize;
    private int labelOffset;
    private float labelPadding;
    private float labelSpacing;
    private Bitmap dateIcon;

    /**
     * Allocated in onChartSizeChanged; while it is null, draw strokes the line straight onto the
     * view's canvas.
     */
    private Bitmap cacheBitmap; // 缓存的临时 bitmap
    private Canvas cacheCanvas = new Canvas(); //缓存的临时 canvas
    private Viewport currentViewport = new Viewport(); // 当前绘制的点 viewport
    private Rect contentRect = new Rect(); //内容区 viewport

    /*
    path 数据记录，按点的 type 分组
     */
    private HashMap<Integer, Path> pathData = new HashMap<>();

    /**
     * Copied from the data in onChartDataChanged; drawDashedLine maps it to pixels as the dashed
     * line's lower end.
     */
    public float lineBaseline; // 基准线的值
    private Paint textPaint = new Paint();

    public LineChartRenderer2(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart);
        this.dataProvider = dataProvider;
        touchPadding = ChartUtils.dpToPx(density, POINT_RADIUS_DP);

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(ChartUtils.dpToPx(density, STROKE_WIDTH_DP));
        pointTouchRadius = ChartUtils.dpToPx(density, 2);

        labelPadding = 10 * density;
        // 2.5 times labelPadding, i.e. 25dp worth of pixels.
        labelSpacing = 2.5f * labelPadding;
        maxTextSize = 20 * density;
        mainTextPaint.setTextSize(maxTextSize);
        labelOffset = ChartUtils.dpToPx(density, 6);
        dateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.jrmb_icon_date);

        textPaint.setTextSize(ChartUtils.spToPx(density, 10));  // 文字大小
        textPaint.setColor(Color.parseColor("#ffffff"));  // 文字的颜色
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 加粗字体
        textPaint.setStrokeWidth(1); // 描边宽度
        // Font metrics are read once for the 10sp bold paint; drawPointValue uses their ascent to
        // lift labels above points, so changing textPaint's size later would need a fresh read.
        textPaint.getFontMetricsInt(fontMetrics); // 获取 fontMetrics
    }

    private void drawLinePoints(Canvas canvas, Line line, int mode) {
        setupLabelPaint(line);
        pointPaint.setColor(line.getPointColor());
        for (PointValue point : line.getPoints()) {
            int radiusDp = line.getPointRadius();
            int radiusPx = ChartUtils.dpToPx(density, radiusDp);
            float rawX = computator.computeRawX(point.getX());
            float rawY = computator.computeRawY(point.getY());
            // Only points that pass this test are drawn, and only those reach the mode check.
            if (computator.isWithinContentRect(rawX, rawY, pointTouchRadius)) {
                // 只支持绘制模式 0
                if (mode != 0) {
                    throw new IllegalStateException("Cannot process points in mode: " + mode);
                }
                drawPointValue(canvas, line, point, rawX, rawY, radiusPx);
            }
        }
    }

    /**
     * 绘制 line 线
     */
    private void drawLine(Canvas canvas, Line line) {
        setupLinePaint(line);

        int numValues = line.getPoints().size();

        drawSmoothCurves(canvas, line, numValues);
    }


    /**
     * Picks a stroke color for a point type: types 2 and 4 share one color, type 3 has its own,
     * and type 1 and every other type get the default.
     */
    public static int getLineColor(int index) {
        int color = Color.parseColor("#FF4D88");
        if (index == 1) {
            color = Color.parseColor("#FF4D88");
        } else if (index == 2) {
            color = Color.parseColor("#00CD9A");
        } else if (index == 3) {
            color = Color.parseColor("#BF80FF");
        } else if (index == 4) {
            color = Color.parseColor("#00CD9A");
        }
        return color;
    }


    /**
     * 初始化 paint
     */
    private void setupLinePaint(Line line) {
        // line paint
        linePaint.setStrokeWidth(ChartUtils.dpToPxFloat(density, line.getStrokeWidth()));
        linePaint.setColor(line.getColor()); // line color
        linePaint.setPathEffect(line.getPathEffect());

        // fill paint
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(line.getAreaColor());
        fillPaint.setStrokeWidth(0);
    }

    /**
     * 设置标签 paint
     */
    private void setupLabelPaint(Line line) {
        valueLabelPaint.setColor(line.getColor()); // label text color
        valueLabelPaint.setTextSize(density * LABEL_TEXT_SIZE_DP); // label text size
    }


    /**
     * Builds the maximum viewport from the data. Unzoomed, it is the bounding box of every point
     * on every line. Zoomed, x is fixed to 0..contentWidth and y covers only points whose list
     * index lies within the computator's current left..right. The bottom is then lowered by 5 and
     * floored at 0; for example, a lowest y of 12 gives a bottom of 7, and a lowest y of 3 gives
     * 0.
     */
    private void computeViewport() {
        currentViewport.set(Float.MAX_VALUE, Float.MIN_VALUE,
                Float.MIN_VALUE, Float.MAX_VALUE);
        LineChartData data = getDataProvider().getLineChartData();
        if (isZoomed()) {
            currentViewport.left = 0;
            currentViewport.right = getContentWidth();
            for (Line line : data.getLines()) {
                for (int i = 0; i < line.getPoints().size(); i++) {
                    // The point's index, not its x value, is compared with the viewport's
                    // horizontal bounds.
                    if (i < computator.getCurrentViewport().left || i > computator.getCurrentViewport().right) {
                        continue;
                    }
                    if (line.getPoints().get(i).getY() < currentViewport.bottom) {
                        currentViewport.bottom = line.getPoints().get(i).getY() - 5 > 0 ? line.getPoints().get(i).getY() - 5 : 0;
                    }
                    if (line.getPoints().get(i).getY() > currentViewport.top) {
                        currentViewport.top = line.getPoints().get(i).getY();
                    }
                }
            }
        } else {
            for (Line line : data.getLines()) {
                for (PointValue pointValue : line.getPoints()) {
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

    private boolean isLineVisible(Line line) {
        // A single point counts as visible even when the line has its lines turned off.
        return line.hasLines() || line.getPoints().size() == 1;
    }

    /**
     * 绘制渐变区域
     */
    private void drawGradientArea(Canvas canvas, Line line) {
        // The band spans from the first to the last point's x, clamped to the content rect, over
        // the content rect's full height. An empty line throws at get(0); the catch logs it and
        // nothing is drawn.
        try {
            int numValues = line.getPoints().size();
            Rect rect = computator.getContentRect();

            RectF shader_rectF = new RectF();
            PointValue firstPointValue = line.getPoints().get(0);
            float src_first_x = computator.computeRawX(firstPointValue.getX());
            shader_rectF.left = Math.max(src_first_x, rect.left);

            PointValue lastPointValue = line.getPoints().get(numValues - 1);
            float src_last_x = computator.computeRawX(lastPointValue.getX());
            shader_rectF.right = Math.min(src_last_x, rect.right);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            // The gradient spans the whole canvas height rather than the band, so its colors are
            // tied to screen position; MIRROR reflects it beyond that range.
            Shader shader = new LinearGradient(0, 0, 0, canvas.getHeight(), line.getGradientStartColor(), line.getGradientEndColor(), Shader.TileMode.MIRROR);
            paint.setShader(shader);

            canvas.drawRoundRect(new RectF(shader_rectF.left, rect.top, shader_rectF.right, rect.bottom), 0, 0, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制 line 线标签
     *
     * @param i       线的序号
     * @param lineNum 线的数目
     */
    private void drawValueLabels(Canvas canvas, Line line, int i, int lineNum) {
        // The top label is centered over the span between the first and last point, clamped to the
        // content rect; for example, a span of 100..300 with an 80px label puts it at x 160.
        int numValues = line.getPoints().size();
        Rect rect = computator.getContentRect();

        PointValue firstPointValue = line.getPoints().get(0);
        float src_first_x = computator.computeRawX(firstPointValue.getX());
        float clip_left = Math.max(src_first_x, rect.left);

        PointValue lastPointValue = line.getPoints().get(numValues - 1);
        float src_last_x = computator.computeRawX(lastPointValue.getX());
        float clip_right = Math.min(src_last_x, rect.right);

        mainTextPaint.setColor(line.getColor());
        mainTextPaint.setTextSize(ChartUtils.spToPx(scaledDensity, 10));

        labelChars = line.getTopLabel().toCharArray();
        int labelLength = this.labelChars.length;
        // An empty top label returns before the bottom label is considered.
        if (labelLength == 0) {
            return;
        }
        // labelChars holds only the label here, so this offset is always 0.
        int charsOffset = this.labelChars.length - labelLength;

        float labelWidth = mainTextPaint.measureText(this.labelChars, charsOffset, labelLength);
        int labelHeight = Math.abs(textMetrics.ascent);


        float clip_width = clip_right - clip_left;
        float centerX = clip_width / 2 + clip_left; // label 居中显示
        float txt_tx = centerX - labelWidth / 2;
        float txt_ty = rect.top + labelHeight + labelOffset;

        // A label wider than its span is pinned to the span's right edge for the last line and to
        // its left edge for the others.
        if (labelWidth > clip_width) {
            if (i == lineNum - 1) {
                txt_tx = clip_right - labelWidth;
            } else {
                txt_tx = clip_left;
            }
        }

        canvas.drawText(this.labelChars, 0, this.labelChars.length, txt_tx, txt_ty, mainTextPaint);

        labelChars = line.getBottomLabel().toCharArray();
        labelLength = this.labelChars.length;
        if (labelLength == 0) {
            return;
        }
        charsOffset = this.labelChars.length - labelLength;

        float bottomLabelWidth = mainTextPaint.measureText(this.labelChars, charsOffset, labelLength);
        labelHeight = Math.abs(textMetrics.ascent);

        txt_tx = centerX - bottomLabelWidth / 2;

        // 对齐方式按上方标签的宽度判断
        if (labelWidth > clip_width) {
            if (i == lineNum - 1) {
                txt_tx = clip_right - labelWidth;
            } else {
                txt_tx = clip_left;
            }

        }
        // The bottom label's baseline sits one ascent height below the top label's.
        txt_ty = txt_ty + labelHeight;
        canvas.drawText(this.labelChars, 0, this.labelChars.length, txt_tx, txt_ty, mainTextPaint);
    }


    /**
     * 在最后一个点处绘制竖直虚线
     */
    private void drawDashedLine(Canvas canvas, Line line) {
        try {
            int numValues = line.getPoints().size();
            Rect rect = computator.getContentRect();

            // The lower end is the baseline's pixel y clamped into the content rect, so a baseline
            // off screen still yields a line within bounds.
            float shader_bottom = Math.min(rect.bottom, Math.max(computator.computeRawY(lineBaseline), rect.top));
            float shader_top = rect.top;

            PointValue lastPointValue = line.getPoints().get(numValues - 1);
            float src_last_x = computator.computeRawX(lastPointValue.getX());
            float shader_right = Math.min(src_last_x, rect.right);

            Path dashedPath = new Path();
            dashedPath.moveTo(shader_right, shader_bottom);
            dashedPath.lineTo(shader_right, shader_top);

            Paint dashedPaint = new Paint();
            dashedPaint.setStyle(Paint.Style.STROKE);
            dashedPaint.setStrokeWidth(0.5f);
            dashedPaint.setAntiAlias(true);

            dashedPaint.setColor(line.getDashColor());
            // 10px dashes and gaps, not scaled by density.
            dashedPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            canvas.drawPath(dashedPath, dashedPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 画平滑曲线 Path，按点的 type 分段着色
     */
    private void drawSmoothCurves(Canvas canvas, Line line, int numValues) {

        // Cleared on each call so paths from the previous frame are not drawn again.
        pathData.clear();

        List<Float> pointX = new ArrayList<>();
        List<Float> pointY = new ArrayList<>();
        List<Integer> breakPoint = new ArrayList<>();
        //记录绘制的 path
        Path path = new Path();

        // Sliding window of pixel positions: prePrev, prev, current and next. Each step shifts the
        // window, so current comes from the previous step's next, and only NaN values at the start
        // are loaded from the points.
        float prevPointX = Float.NaN;
        float prevPointY = Float.NaN;
        float currentPointX = Float.NaN;
        float currentPointY = Float.NaN;
        float prePrevPointX = Float.NaN;
        float prePrevPointY = Float.NaN;
        //记录上一个点的 type
        int previousType = -100;

        for (int valueIndex = 0; valueIndex < numValues; ++valueIndex) {

            PointValue lineValue = line.getPoints().get(valueIndex);
            boolean isBreak = lineValue.isBreak(); //是否是断开点
            int pointType = lineValue.getType();
            // 当 type 切换，保存之前记录的 Path
            if (previousType != pointType && valueIndex != 0 && pointType != 3) {
                // The finished run is stored under the type that produced it, and the new run
                // starts at the previous point so adjacent colors join; a type that recurs later
                // replaces its earlier stored path in the map.
                pathData.put(previousType, new Path(path));
                path.reset();
                path.moveTo(prevPointX, prevPointY);
            }

            if (isBreak) breakPoint.add(valueIndex);

            if (Float.isNaN(currentPointX)) {
                PointValue point = line.getPoints().get(valueIndex);
                currentPointX = computator.computeRawX(point.getX());
                currentPointY = computator.computeRawY(point.getY());
            }

            if (Float.isNaN(prevPointX)) {
                // At index 0 there is no earlier point, so prev, and then prePrev, fall back to
                // the current point.
                if (valueIndex > 0) {
                    PointValue point = line.getPoints().get(valueIndex - 1);
                    prevPointX = computator.computeRawX(point.getX());
                    prevPointY = computator.computeRawY(point.getY());
                } else {
                    prevPointX = currentPointX;
                    prevPointY = currentPointY;
                }
            }

            if (Float.isNaN(prePrevPointX)) {
                if (valueIndex > 1) {
                    PointValue point = line.getPoints().get(valueIndex - 2);
                    prePrevPointX = computator.computeRawX(point.getX());
                    prePrevPointY = computator.computeRawY(point.getY());
                } else {
                    prePrevPointX = prevPointX;
                    prePrevPointY = prevPointY;
                }
            }

            float nextPointX;
            float nextPointY;
            // At the last point, next falls back to current.
            if (valueIndex < numValues - 1) {
                PointValue point = line.getPoints().get(valueIndex + 1);
                nextPointX = computator.computeRawX(point.getX());
                nextPointY = computator.computeRawY(point.getY());
            } else {
                nextPointX = currentPointX;
                nextPointY = currentPointY;
            }

            // minY keeps the smallest pixel y seen, i.e. the highest point on screen.
            if (minY > currentPointY)
                minY = currentPointY;

            // The first control point leans from prev along the prePrev-to-current direction, and
            // the second pulls back from current along prev-to-next, each scaled by
            // SMOOTHING_FACTOR. For example, prev (0,100), current (50,60), prePrev equal to prev
            // and next (100,80) give control points (8,93.6) and (34,63.2).
            final float firstDiffX = (currentPointX - prePrevPointX);
            final float firstDiffY = (currentPointY - prePrevPointY);
            final float secondDiffX = (nextPointX - prevPointX);
            final float secondDiffY = (nextPointY - prevPointY);
            final float firstControlPointX = prevPointX + (SMOOTHING_FACTOR * firstDiffX);
            final float firstControlPointY = prevPointY + (SMOOTHING_FACTOR * firstDiffY);
            final float secondControlPointX = currentPointX - (SMOOTHING_FACTOR * secondDiffX);
            final float secondControlPointY = currentPointY - (SMOOTHING_FACTOR * secondDiffY);

            if (valueIndex == 0) {
                curvePath.moveTo(currentPointX, currentPointY);
                path.moveTo(currentPointX, currentPointY);
            } else {
                // A break point moves the pen instead of curving to it, leaving a gap before it.
                if (!isBreak) {
                    curvePath.cubicTo(firstControlPointX, firstControlPointY, secondControlPointX, secondControlPointY, currentPointX, currentPointY);
                    path.cubicTo(firstControlPointX, firstControlPointY, secondControlPointX, secondControlPointY, currentPointX, currentPointY);
                } else {
                    curvePath.moveTo(currentPointX, currentPointY);
                    path.moveTo(currentPointX, currentPointY);
                }
            }

            // 处理两组数据的衔接
            if (previousType != pointType && valueIndex != 0 && pointType == 3) {
                // For type 3 the split happens after the segment into this point has been added,
                // so that joining segment is stored with the previous type and the type-3 run
                // starts at the current point.
                pathData.put(previousType, new Path(path));
                path.reset();
                path.moveTo(currentPointX, currentPointY);
            }

            pointX.add(currentPointX);
            pointY.add(currentPointY);


            if (valueIndex == numValues - 1) {
                // The last point closes the open run under its own type.
                pathData.put(pointType, new Path(path));
            }

            previousType = pointType;
            prePrevPointX = prevPointX;
            prePrevPointY = prevPointY;
            prevPointX = currentPointX;
            prevPointY = currentPointY;
            currentPointX = nextPointX;
            currentPointY = nextPointY;
        }
        // 依次画出 path
        for (Map.Entry<Integer, Path> entry : pathData.entrySet()) {
            Integer key = entry.getKey();
            Path value = entry.getValue();
            // Each type gets a copy of linePaint, so stroke width and path effect from
            // setupLinePaint carry over while the color comes from getLineColor. HashMap iteration
            // order decides which run is drawn on top where runs overlap.
            Paint paint = new Paint(linePaint);
            paint.setColor(getLineColor(key));
            canvas.drawPath(value, paint);
        }
        curvePath.reset();
    }

    /**
     * 绘制数据点和文字
     */
    public void drawPointValue(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float radiusPx) {
        // Markers are drawn only for non-break points with a visible, non-blank label.
        if (!pointValue.isBreak() && pointValue.isLabelVisible() && !ChartUtils.isBlank(pointValue.getLabel())) {

            pointPaint.setAntiAlias(true);
            pointPaint.setStyle(Paint.Style.STROKE);
            float strokeWidth = 2 * density;
            pointPaint.setStrokeWidth(strokeWidth);
            pointPaint.setColor(line.getColor());

            //点的填充
            Paint paint = new Paint(pointPaint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ChartUtils.POINT_BACKGROUND_COLOR);
            // Points near the left edge, or at or past the content rect's right edge, are moved
            // inward so the circle and its 2dp stroke stay mostly on screen.
            if (rawX < radiusPx + strokeWidth) {
                rawX = radiusPx + strokeWidth - 2;
            }
            if (rawX >= computator.getContentRect().right) {
                rawX = computator.getContentRect().right - radiusPx - strokeWidth + 2;
            }

            // The fill is drawn first, then the stroke over it at the same radius.
            canvas.drawCircle(rawX, rawY, radiusPx, paint);//画圆圈
            canvas.drawCircle(rawX, rawY, radiusPx, pointPaint);//画描边

            String value = pointValue.getLabel();
            char[] txtlength = value.toCharArray();
            textPaint.setColor(line.getColor());

            // The text starts half its width plus half the radius left of the point, with its
            // baseline one ascent plus 3 units above the point's center.
            float offset = textPaint.measureText(txtlength, 0, txtlength.length) / 2 + radiusPx / 2;

            canvas.drawText(value, rawX - offset, rawY - Math.abs(fontMetrics.ascent) - ChartUtils.dpToPx(scaledDensity,
                    3), textPaint);
        }
    }


    public LineChartDataProvider getDataProvider() {
        return dataProvider;
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    public float getContentWidth() {
        return contentWidth;
    }

    protected boolean isTouchingPoint(float rawX, float rawY, float touchedX, float touchedY, float rawRadius, Line line) {
        // Compares squared distance with twice the squared radius, so the hit radius is about 1.41
        // times rawRadius; for example, rawRadius 10 accepts touches within about 14.1px.
        return Math.pow(touchedX - rawX, 2) + Math.pow(touchedY - rawY, 2) <= 2 * Math.pow(rawRadius, 2);
    }

    public boolean isZoomed() {
        return zoomed;
    }

    public void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    @Override
    public void draw(Canvas canvas) {
        int count = 0;

        LineChartData data = getDataProvider().getLineChartData();
        Canvas localCanvas = canvas;
        // With a cache bitmap the line is drawn off screen; the cache is cleared to transparent
        // first so the previous frame does not remain.
        if (cacheBitmap != null) {
            localCanvas = cacheCanvas;
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        for (Line line : data.getLines()) {
            // Gradient areas go straight onto the view canvas, beneath the cached line that is
            // copied over last; the last line in the list never gets one.
            if (line.isFilled() && line.isGradientFill() && count != data.getLines().size() - 1)
                drawGradientArea(canvas, line);

            count++;
        }

        // 绘制最后一个 line
        if (data.getLines() != null && data.getLines().size() > 0) {
            // Only the last line in the list is stroked.
            drawLine(localCanvas, data.getLines().get(data.getLines().size() - 1));
        }

        // 将缓存在 bitmap 中的线绘制到画布上
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }

    }

    @Override
    public boolean checkTouch(float touchX, float touchY) {

        int lineIndex = 0;
        // Keeps the previous selection, so a touch on the already-selected point's label can still
        // be recognized after the selection is cleared.
        SelectedValue visitedLabel = new SelectedValue();
        visitedLabel.set(selectedValue);
        selectedValue.clear();

        for (Line line : getDataProvider().getLineChartData().getLines()) {
            if (isLineVisible(line)) {
                int pointTypeRadius = ChartUtils.dpToPx(density, line.getPointRadius());
                int pointIndex = 0;

                for (PointValue pointValue : line.getPoints()) {
                    float rawX = computator.computeRawX(pointValue.getX());
                    float rawY = computator.computeRawY(pointValue.getY());
                    // A point hit selects the point; otherwise only the previously selected
                    // point's labelRect is tested. Later matches overwrite earlier ones, so the
                    // last hit in list order wins.
                    if (isTouchingPoint(rawX, rawY, touchX, touchY, pointTypeRadius + touchPadding, line)) {
                        selectedValue.set(lineIndex, pointIndex, SelectedValue.SelectedValueType.LINE);
                    } else if (lineIndex == visitedLabel.getFirstIndex() && pointIndex == visitedLabel.getSecondIndex()) {
                        if (pointValue.labelRect.contains((float) touchX, (float) touchY)) {
                            selectedValue.set(lineIndex, pointIndex, SelectedValue.SelectedValueType.LABEL);
                        }
                    }
                    ++pointIndex;
                }
            }
            // Incremented for hidden lines too, so indices match positions in the data's line
            // list.
            ++lineIndex;
        }

        return hasSelection();

    }

    @Override
    public void onChartViewportChanged() {
        if (isViewportCalculationEnabled) {
            computeViewport();
            // The computed bounds become the maximum viewport, and the current viewport is reset
            // to it, dropping any pan or zoom.
            computator.setMaxViewport(currentViewport);
            computator.setCurrentViewport(computator.getMaximumViewport());
        }
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
        for (Line line : getDataProvider().getLineChartData().getLines()) {
            if (isLineVisible(line)) {
                drawLinePoints(canvas, line, 0);
            }
        }

    }

    @Override
    public void onChartSizeChanged() {
        // A zero width or height keeps the previous bitmap, if there is one.
        if (computator.getChartWidth() > 0 && computator.getChartHeight() > 0) {
            cacheBitmap = Bitmap.createBitmap(computator.getChartWidth(), computator.getChartHeight(), Bitmap.Config.ARGB_8888);
            cacheCanvas.setBitmap(cacheBitmap);
        }
    }

    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        // The baseline must be read before onChartViewportChanged, because drawDashedLine maps it through
        // the computator.
        lineBaseline = getDataProvider().getLineChartData().getBaseValue();
        onChartViewportChanged();
    }

    /**
     * Lowered by drawSmoothCurves to the smallest pixel y it has seen.
     */
    private float minY = 2.1474836E9F;

}

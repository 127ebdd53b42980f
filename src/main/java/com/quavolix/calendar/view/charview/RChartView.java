/*
 * Draws a horizontally scrolling line chart of an RCVDataModel, with one column per value, a grid,
 * a curve with a fading fill, point markers, bottom labels, a left value axis and a centred
 * balloon that reads the value under the view's middle. setData clears the cached layout, and
 * computePoints turns values into pixel positions once per data set. onDraw then paints the layers
 * in a fixed order from those shared arrays, culling by the scroll seen in the previous frame.
 * Touch moves scroll the view directly; on release a Scroller flings or snaps so a point sits
 * under the centre, and computeScroll applies it each frame. dataType 2 adds BMI weight bands, 3
 * uses per-point subtitles, and any other type draws a coloured period strip along the baseline.
 */
package com.quavolix.calendar.view.charview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.RCVDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.text.DecimalFormat;

/**
 * Content coordinates place data point i at x = columnWidth * (i + 2), and scrollX runs from -2
 * columns, where point 0 sits under the centre, up to a right limit derived from data size and
 * screen width; at scrollX = k * columnWidth the centre of the eight-column view lands on point k
 * + 2.
 */
public class RChartView extends View {

    /**
     * Every constructor stores the context before initPaints, which reads it for the drawable and
     * the Scroller; initPaints declares Throwable, so the constructors do too.
     */
    public RChartView(Context context) throws Throwable {
        super(context);
        this.context = context;
        initPaints();

    }

    public RChartView(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs);
        this.context = context;
        initPaints();

    }

    public RChartView(Context context, AttributeSet attrs, int defStyle) throws Throwable {
        super(context, attrs, defStyle);

        this.context = context;
        initPaints();
    }

    /**
     * Static join point for a DecimalFormat constructor call, set once in initJoinPoints and
     * passed to Factory.makeJP when each view builds valueFormat.
     */
    private static JoinPoint.StaticPart joinPoint;
    private static final String TAG = "RChartView";

    /**
     * Horizontal fling threshold in pixels per second, shared by all instances; set to 600 in the
     * static block and compared with the release velocity in onTouchEvent.
     */
    public static int snapVelocity;
    /**
     * Gradient drawn under the curve, clipped to fillPath by drawClippedDrawable.
     */
    Drawable fadeDrawable;
    /**
     * Lazily built line segments, one per data point; null makes drawCurve rebuild them from
     * pointXs and pointYs, which setData and setDataKeepScroll rely on.
     */
    protected Path[] curvePaths;
    /**
     * Baseline strip segments, built lazily by drawPeriodPaths and cleared on new data like
     * curvePaths.
     */
    protected Path[] periodPaths;
    /**
     * Closed outline of the area between the curve and bottomY, used as the clip for fadeDrawable.
     */
    private Path fillPath;

    private Paint gridPaint; //刻度线画笔
    private Paint curvePaint; //曲线画笔
    private Paint bandLinePaint; //范围线画笔
    private Paint pointFillPaint; //数据点画笔
    private Paint pointStrokePaint; //数据点画笔
    private Paint emptyPointPaint;
    private Paint labelPaint; //主x轴文字
    private Paint smallLabelPaint; //副x轴文字
    private Paint indicatorPaint;
    private Paint weekLabelPaint;
    private Paint indicatorShadowPaint;
    private Paint axisPaint;
    private Paint periodPaint; //经期线画笔
    private Paint unitPaint; //y轴单位文字画笔


    /**
     * Holds all animated horizontal scrolling; computeScroll applies its position each frame.
     */
    private Scroller scroller;
    /**
     * Pixel coordinates of each point, parallel to data.values; null tells computePoints to
     * rebuild them.
     */
    private float[] pointXs;
    private float[] pointYs;

    /**
     * Null until a model is set; onDraw then draws nothing and onTouchEvent consumes events
     * without scrolling.
     */
    private RCVDataModel data;

    /**
     * Rows of the value grid above the label band; with bottomRows the view height is split into
     * 23 equal rows.
     */
    private int gridRows = 20;                  //*
    /**
     * Divisor of the view width for columnWidth, so eight columns fit the view, and the number of
     * extra columns counted on each side of the scroll range.
     */
    private int paddingColumns = 8;           //v
    private int bottomRows = 3;                //-*-
    private int rowHeight = 0;
    private int columnWidth = 0;
    /**
     * Set equal to columnWidth after layout; it locates the fixed left axis relative to scrollX
     * and is the modulus for the indicator's fraction.
     */
    private int columnOffset = 0;
    /**
     * Zero marks the layout geometry as stale; computePoints recomputes rowHeight, columnWidth and
     * bottomY only then, and setData resets it.
     */
    private int bottomMargin = 0;
    private int labelGap = 5;
    /**
     * Colour resource id, resolved through SkinManager2 each time it is used.
     */
    private int redColor = R.color.red_a;

    /**
     * Start height for segment 0 of the curve, two rows above the y of data.defaultValue, set in
     * computePoints.
     */
    private float bodyBaseY = 0;
    /**
     * Y of the chart baseline; points below the value range are pinned here and the date labels
     * sit just under it.
     */
    private float bottomY;
    /**
     * Maximum horizontal travel in pixels between down and up for a release to count as a tap.
     */
    private float clickSlop = 5;
    private float pressDownX = 0;

    /**
     * True between ACTION_DOWN and ACTION_UP; while true the indicator draws an extra shadow
     * circle.
     */
    protected boolean hasSelection = false;
    protected boolean scrollingRight = false;

    /**
     * Subtitle under non-empty balloon values; onDraw overwrites it with a plugin string when
     * dataType is 3.
     */
    private String balloonSubTitle = "-";
    /**
     * Set by drawValueIndicator to one past the point left of centre, or 0 at the left limit; a
     * balloon tap reports selectedIndex - 1, raised to 0 when that is -1.
     */
    private int selectedIndex = 0;
    /**
     * Gates every balloon drawing step in drawValueIndicator; the value listener still fires when
     * it is false.
     */
    private boolean balloonVisible = true;


    /**
     * Right edge of the fade drawable's bounds, set to the last point's x when drawCurve builds
     * fillPath.
     */
    float fillRight = 0f;
    /**
     * Column index at the left edge during the previous frame; drawing skips indices outside
     * firstVisibleIndex - 2 to firstVisibleIndex + 7.
     */
    private int firstVisibleIndex = 0;
    private float density;


    private OnValueChangedListener valueListener;

    /**
     * Formats balloon values; obtained in initPaints from the pattern #0.##.
     */
    private DecimalFormat valueFormat;

    private int backgroundColor = R.color.bg_transparent;
    private Context context;

    /**
     * 记录初始屏幕宽度
     */
    private int screenWidth = 480;

    /**
     * bmi 图表范围颜色
     */
    private int blueRangeColor;

    /**
     * Fill for the band between the BMI 27 and 30 weights; blue, green and gray cover 24 to 27,
     * 18.5 to 24 and below 18.5.
     */
    private int redRangeColor;

    private int greenRangeColor;

    private int grayRangeColor;

    /**
     * Hides the indicator circle, line and texts from the next draw on; this method does not
     * request one.
     */
    public void hideBalloon() {
        balloonVisible = false;
    }

    /**
     * Used as the balloon subtitle for points with a value, except when dataType is 3, where
     * weightDes supplies it.
     */
    public void setBalloonSubTitle(String balloonSubTitle) {
        this.balloonSubTitle = balloonSubTitle;
    }



    /**
     * 当前选中的数据下标，小于0时滚到最后
     */
    private int currentIndex = -1;

    /**
     * Read by updateScrollerBounds, which runs only when computePoints rebuilds the points, so it
     * must be set before setData or setDataKeepScroll to take effect.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void showBalloon() {
        balloonVisible = true;
    }

    /**
     * The listener receives the indicator value on every draw, not only when it changes.
     */
    public void setOnValueChangedListener(OnValueChangedListener l) {
        this.valueListener = l;
    }

    /**
     * 指示气泡的点击范围
     */
    private float balloonTop, balloonLeft, balloonRight, balloonBottom;

    /**
     * Builds layout geometry and point coordinates in two guarded stages, so repeated onDraw calls
     * cost nothing once both exist; any exception, such as a null model, is printed and the later
     * steps are skipped.
     */
    private void computePoints() {
        try {
            if (bottomMargin == 0) {
                // Integer division: a 460 px tall view gives rowHeight 20, bottomMargin 60 and
                // bottomY 400; a 1080 px wide view gives columnWidth 135.
                rowHeight = getHeight() / (gridRows + bottomRows);
                bottomMargin = rowHeight * bottomRows;
                bottomY = getHeight() - bottomMargin;
                columnWidth = getWidth() / paddingColumns;
                columnOffset = columnWidth;
            }
            /**
             * 核心代码
             */
            if (pointXs == null) {
                // Arrays are sized once per data set; for a model with zero points they are empty
                // and updateScrollerBounds returns early.
                pointXs = new float[data.getSize()];
                pointYs = new float[data.getSize()];
                for (int i = 0; i < data.getSize(); i++) {
                    float d;
                    if (i == 0 && data.booleansEmpty[i]) {
                        //设置未来默认值显示灰线的起点坐标
                        d = data.values[i] - data.unitStartFrom;
                    } else {
                        d = data.values[i] - data.unitStartFrom;
                    }
                    // d counts units above unitStartFrom and y the rows it spans: with
                    // unitStartFrom 35, unitIncremental 0.1 and value 36.5, y is 15 rows, so
                    // pointY = 460 - 15 * 20 - 60 = 100.
                    float y = d / data.unitIncremental;
                    float pointY;
                    if (d < 0) {
                        pointY = bottomY;
                    } else
                        pointY = getHeight() - y * rowHeight - bottomMargin;
                    //  计算默认值灰线展示区域的绘制最高点
                    float yDe = getHeight() - (((data.defaultValue - data.unitStartFrom) / data.unitIncremental) * rowHeight) - (rowHeight * 2);
                    // Same result on every pass, since it depends only on the default value;
                    // drawCurve uses it as the start of segment 0.
                    bodyBaseY = yDe;
                    // Equals columnWidth * (i + 2) because columnOffset is columnWidth, so point 0
                    // is two columns in.
                    pointXs[i] = columnOffset + columnWidth * (i + 1);
                    // Clamp into the plotting band: anything below the baseline goes to bottomY,
                    // anything above the top goes one row down to rowHeight.
                    if (pointY > getHeight() - bottomMargin) {
                        pointY = getHeight() - bottomMargin;
                    } else if (pointY < 0) {
                        pointY = rowHeight;
                    }
                    pointYs[i] = pointY;
                }
                // Positions the scroller for the new data only after every point exists.
                updateScrollerBounds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据屏幕滚动距离来修正屏幕的位置，使之对准格子
     */
    private void settleToGrid() {
        // Rounds to the nearest column without clamping; a scroll left of the left limit or right
        // of the unclamped right limit is left where it is.
        int leftMinScroll = -columnWidth * 2;
        int maxScroll = (columnWidth * (paddingColumns * 2 + data.getSize())) - columnWidth * 3 - screenWidth * 2;
        if (getScrollX() > maxScroll || getScrollX() < leftMinScroll) {
            return;
        }
        // Offset from the left limit in pixels; with columnWidth 135 and scrollX 100, pianyi is
        // 370 and mode 100, at least half a column, so the scroller moves 35 px forward to 405.
        int pianyi = getScrollX() - leftMinScroll;
        int mode = pianyi % columnWidth;
        Logger2.info(TAG, "pianyi-->" + pianyi + "-->mode\ufffd\ufffd" + mode + "-->mGridWidth:" + columnWidth + "-->mGridWidth/2:" + (columnWidth / 2));

        if (Math.abs(mode) >= columnWidth / 2) {
            //超过格子一半距离，对齐到下一格
            int startScroll = columnWidth - Math.abs(mode);
            scroller.startScroll(getScrollX(), 0, startScroll, 0, 250);
            invalidate();
        } else {
            //不足格子一半距离，回到当前格
            int startScroll = -Math.abs(mode);
            scroller.startScroll(getScrollX(), 0, startScroll, 0, 250);
            invalidate();
        }

    }

    /**
     * Used after slow releases and cancels: outside the range it bounces back, inside it rounds to
     * the nearest column over 250 ms.
     */
    private void snapToDestination() {
        //总的滚动距离分成两段，一段是跟随手指的滚动，一个是自动滚动的调整
        //跟随手指的是 lastScrollX 到 scrollOffset 的移动。

        if (data == null)
            return;
        //获取目前scrollView移动到的位置
        int scrollX = getScrollX();
        int viewWidth = columnWidth * (paddingColumns * 2 + data.getSize()); // 包含两侧
        int leftMinScroll = -columnWidth * 2;
        int maxScroll = viewWidth - columnWidth * 3 - screenWidth * 2;
        // Data narrower than the screen yields a negative limit; clamping to 0 marks that case, in
        // which overshooting the right returns to the left limit and in-range rounding always goes
        // backward.
        maxScroll = Math.max(maxScroll, 0);

        Logger2.info(TAG, "snapToDestination-->getScrollX:" + getScrollX() + "-->viewWidth\ufffd\ufffd" + viewWidth + "-->minX:" + leftMinScroll + "-->maxX:" + maxScroll);
        if (scrollX < leftMinScroll) {
            //回滚到第一个数据点的位置
            int dx = leftMinScroll - scrollX;
            // Duration equals the distance in milliseconds, so a 300 px bounce takes 300 ms.
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
            invalidate();
        } else if (scrollX > maxScroll) {
            int dx = 0;
            if (maxScroll == 0) {
                dx = -scrollX + leftMinScroll;
            } else {
                dx = maxScroll - scrollX;
            }

            scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
            invalidate();
        } else {
            int pianyi = getScrollX() - leftMinScroll;
            int mode = pianyi % columnWidth;
            Logger2.info(TAG, "pianyi-->" + pianyi + "-->mode\ufffd\ufffd" + mode + "-->mGridWidth:" + columnWidth + "-->mGridWidth/2:" + (columnWidth / 2));

            if (Math.abs(mode) >= columnWidth / 2) {
                //超过格子一半距离，对齐到下一格
                int startScroll = columnWidth - Math.abs(mode);
                if (maxScroll == 0) {
                    startScroll = -Math.abs(mode);
                }
                scroller.startScroll(getScrollX(), 0, startScroll, 0, 250);
                invalidate();
            } else {
                //不足格子一半距离，回到当前格
                int startScroll = -Math.abs(mode);
                scroller.startScroll(getScrollX(), 0, startScroll, 0, 250);
                invalidate();
            }
        }

    }

    /**
     * Handles releases faster than snapVelocity; beyond either limit it only bounces back, inside
     * it starts a fling bounded by minX and maxX.
     */
    private void snapToScreen(boolean snapRight, int velocityX, int velocityY) {
        //这种情况是快速滑动，
        //获取目前scrollView移动到的位置
        int scrollX = getScrollX();
        int viewWidth = columnWidth * (paddingColumns * 2 + data.getSize());
        int minX = -columnWidth * 2;
        int maxX = viewWidth - columnWidth * 3 - screenWidth * 2;
        Logger2.info(TAG, "snapToScreen-->getScrollX:" + getScrollX() + "-->viewWidth" + viewWidth + "-->minX:" + minX + "-->maxX:" + maxX);
        if (scrollX > maxX || scrollX < minX) {
            //.. 外部判断
            if (scrollX < minX) {
                //滚动到数据的左侧
                int dx = minX - scrollX;
                Logger2.info(TAG, "--》dx:" + dx);
                scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
            } else if (scrollX > maxX) {
                //滚动到了数据的右侧
                int dx = maxX - scrollX;
                Logger2.info(TAG, "2--》dx:" + dx);
                scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
            }
        } else {

            if (!snapRight) {
                //这是向右边滑动，自动滚动 next
                int dx = -1000;
                if (scrollX - 1000 < minX) {
                    //用户从右侧数据划到左侧
                    dx = minX - scrollX;
                }
                Logger2.info(TAG, "--》右边滑动dx:" + dx);
            } else {
                int dx = 1000;
                if (scrollX + 1000 > maxX) {
                    dx = maxX - scrollX;
                }
                Logger2.info(TAG, "--》左边滑动dx:" + dx);
            }
            // Velocities are negated because finger motion to the right lowers scrollX; the Y
            // bounds of 0 keep vertical scroll fixed.
            scroller.fling(getScrollX(), getScrollY(), -velocityX, -velocityY, minX, maxX, 0, 0);

            //两秒后，如果惯性滑动已经停止，就手动调整屏幕，使之对准格子。
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Two seconds later the view snaps to a column only if the scroller has
                    // stopped; an animation still running then is left unsnapped.
                    if (!RChartView.this.scroller.computeScrollOffset()) {
                        RChartView.this.settleToGrid();
                    }
                }
            }, 2000);
        }
        invalidate();

    }

    static {
        // Runs once per class load, before any instance builds its DecimalFormat through the join
        // point.
        initJoinPoints();
        snapVelocity = 600;
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("RChartView.java", RChartView.class);
        // Records the DecimalFormat(String) constructor signature in the static join point that
        // initPaints later wraps.
        joinPoint = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 218);
    }


    /**
     * Returns a new DecimalFormat for the pattern; the view and join point parameters are not
     * read.
     */
    static final DecimalFormat createDecimalFormat(RChartView rChartView, String pattern, JoinPoint ajc$this$local) {
        return new DecimalFormat(pattern);
    }
    private void drawExtra(Canvas canvas) {
    }

    /**
     * Clips fade_red to a fixed rectangle whose coordinates do not depend on the view size, while
     * the drawable's bounds still come from fillRight and bottomY.
     */
    private void drawBalloonBackground(Canvas canvas) {

        // Path 所选择气泡的形状
        Path p = new Path();
        p.moveTo(192, 262);
        p.lineTo(288, 262);
        p.lineTo(288, 0);
        p.lineTo(192, 0);
        p.close();

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_red);
        drawClippedDrawable(canvas, p, drawable);
    }

    /**
     * 初始化画笔等信息
     *
     * @throws Throwable
     */
    private void initPaints() throws Throwable {
        // Fetched once; drawCurve clips it under the curve each frame.
        fadeDrawable = ContextCompat.getDrawable(context, R.drawable.fade_red);
        // The cast truncates the density before it widens back to float, so 2.75 becomes 2.0 and
        // every dp size here scales by whole steps.
        density = (int) getResources().getDisplayMetrics().density;
        // The right scroll limit uses this display width rather than the view's own width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        scroller = new Scroller(context);

        gridPaint = new Paint();
        gridPaint.setTextSize(15 * density);
        gridPaint.setColor(SkinManager2.getInstance().getColor(R.color.red_e));

        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(1.5f * density);
        curvePaint.setColor(SkinManager2.getInstance().getColor(R.color.red_a));
        curvePaint.setAntiAlias(true);

        // The copy constructor carries over the stroke style, width and antialiasing, so only the
        // colour and width are set.
        bandLinePaint = new Paint(curvePaint);
        bandLinePaint.setColor(SkinManager2.getInstance().getColor(R.color.black_at));
        bandLinePaint.setStrokeWidth(1.5f * density);

        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(2.5f * density);
        axisPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_d));
        axisPaint.setAntiAlias(true);


        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setStrokeWidth(2 * density);
        indicatorPaint.setColor(SkinManager2.getInstance().getColor(redColor));
        indicatorPaint.setAntiAlias(true);

        indicatorShadowPaint = new Paint(indicatorPaint);
        indicatorShadowPaint.setColor(SkinManager2.getInstance().getColor(R.color.rcharview_balloon_indicator_shadow_color));

        weekLabelPaint = new Paint();
        weekLabelPaint.setTextSize(10 * density);
        weekLabelPaint.setColor(SkinManager2.getInstance().getColor(R.color.red_bt));

        pointFillPaint = new Paint();
        pointFillPaint.setStyle(Paint.Style.FILL);
        pointFillPaint.setStrokeWidth(0.5f * density);
        pointFillPaint.setColor(SkinManager2.getInstance().getColor(R.color.white_a));
        pointFillPaint.setTextSize(15 * density);
        pointFillPaint.setAntiAlias(true);

        pointStrokePaint = new Paint();
        pointStrokePaint.setStyle(Paint.Style.STROKE);
        pointStrokePaint.setStrokeWidth(1.5f * density);
        pointStrokePaint.setColor(SkinManager2.getInstance().getColor(R.color.red_a));
        pointStrokePaint.setAntiAlias(true);

        // Ring for empty points, with the same stroke as pointStrokePaint in a neutral colour.
        emptyPointPaint = new Paint(pointStrokePaint);
        emptyPointPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_d));

        labelPaint = new Paint();
        labelPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_d));
        labelPaint.setTextSize(12 * density);
        labelPaint.setAntiAlias(true);

        smallLabelPaint = new Paint(labelPaint);
        smallLabelPaint.setTextSize(10 * density);


        //创建一个DecimalFormat对象
        JoinPoint decimalFormatJoinPoint = Factory.makeJP(joinPoint, this, null, "#0.##");
        // The pattern #0.## and a join point for this view go to
        // AspectJFix.aroundDecimalFormatCreate through an RChartViewCallClosure, and the result is
        // cast to DecimalFormat.
        valueFormat = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new RChartViewCallClosure(new Object[]{this, "#0.##", decimalFormatJoinPoint}).linkClosureAndJoinPoint(4096));


        blueRangeColor = SkinManager2.getInstance().getColor(R.color.rcharview_cover_range_blue);
        redRangeColor = SkinManager2.getInstance().getColor(R.color.rcharview_cover_range_red);
        greenRangeColor = SkinManager2.getInstance().getColor(R.color.rcharview_cover_range_green);
        grayRangeColor = SkinManager2.getInstance().getColor(R.color.rcharview_cover_range_gray);

        periodPaint = new Paint();
        periodPaint.setStyle(Paint.Style.STROKE);
        // No colour here: drawPeriodPaths sets it for each segment.
        periodPaint.setStrokeWidth(2.5f * density);

        unitPaint = new Paint(labelPaint);
        unitPaint.setTextSize(15 * density);

        // 布局完成后记录气泡的范围，用于点击事件判断用户是否点击到气泡上
        ViewTreeObserver vto = getViewTreeObserver();
        // The listener is never removed, so the balloon hit box is recomputed after every layout
        // pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Integer division before widening: a 460 px tall view gives grid 57, so the box
                // is 114 px wide around the horizontal centre and spans y 0 to 114, in the view
                // coordinates MotionEvent reports.
                float grid = getHeight() / 8;

                balloonLeft = getWidth() / 2 - grid;
                balloonRight = balloonLeft + grid * 2;
                balloonTop = 0;
                balloonBottom = grid * 2;


            }
        });
    }

    /**
     * Clears every cache and the geometry marker, so computePoints, called here and again in
     * onDraw, rebuilds layout, points and the scroll target from the new model.
     */
    public void setData(RCVDataModel model) {
        pointXs = null;
        curvePaths = null;
        periodPaths = null;
        bottomMargin = 0;
        this.data = model;
        computePoints();
        invalidate();
    }


    /**
     * Same reset as setData, but the zero-length startScroll after computePoints replaces the
     * target set by updateScrollerBounds, keeping the current scroll position.
     */
    public void setDataKeepScroll(RCVDataModel model) {
        int scrollX = getScrollX();
        pointXs = null;
        curvePaths = null;
        periodPaths = null;
        bottomMargin = 0;
        this.data = model;
        computePoints();
        scroller.startScroll(scrollX, 0, 0, 0);
        invalidate();
    }

    /**
     * Chooses where the scroller ends for the current data: the left limit for a single point, the
     * column that centres currentIndex when it is 0 or more, else the right limit.
     */
    public void updateScrollerBounds() {
        if (data == null || data.getSize() == 0)
            return;
        int leftMinScroll = -columnWidth * 2;
        int maxScroll = (columnWidth * (paddingColumns * 2 + data.getSize())) - columnWidth * 3 - screenWidth * 2;
        // (currentIndex - 2) * columnWidth centres that index: currentIndex 5 with columnWidth 135
        // gives 405, then 540 + 405 = 945 is column 7, minus the two offset columns is point 5.
        int knowScroll = (currentIndex - 2) * columnWidth;
        //定位当前用户选择的那一天
        if (data.getSize() == 1) {
            scroller.setFinalX(leftMinScroll);
        } else if (currentIndex >= 0) {
            scroller.setFinalX(knowScroll);
        } else {
            scroller.setFinalX(maxScroll);
        }
        invalidate();
    }

    /**
     * While the scroller runs, each frame moves to its current x and requests another frame;
     * setFinalX, startScroll and fling all finish through here.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Swaps the model without clearing pointXs or the cached paths, so positions stay those of the
     * earlier model while labels and values read the new one.
     */
    public void updateData(RCVDataModel model) {
        this.data = model;
        invalidate();
    }

    /**
     * Reads the chart at the view's horizontal centre: finds the point left of centre,
     * interpolates value and height toward the next point, draws the balloon, a dot on the curve
     * and a line down to the grid, then reports the value.
     */
    protected void drawValueIndicator(Canvas canvas) {
        //指示箭头应该与第二个点对齐
        int centerX = getWidth() / 2 + getScrollX();
        int centerY = getHeight() / 8;
        // centerX / columnWidth - 2 is the index of the point at or left of centre, since point i
        // sits at column i + 2.
        int xRem = centerX / columnWidth;  // 当前点位置取整
        int xCent = centerX % columnOffset;//当前点位置取余数
        //横向比例
        float xScale = (float) xCent / (columnWidth + 0.00001f);
        float value = 0;

        Rect valueRect = new Rect();
        Rect labelRect = new Rect();
        xRem -= 2;
        float yPos = 0;
        // At the left limit point 0 is centred, and xRem stays 0 without the later increment.
        if (getScrollX() == -columnWidth * 2) {
            //刚改变选中的时候，用户还没有左右滑动
            xRem = 0;
            yPos = pointYs[0];
            value = data.values[0];
        } else if (getScrollX() < -columnWidth * 2) {
            //滚动左界时，自动显示第一个数据
            xRem--;
            yPos = pointYs[0];
        } else if (xRem >= data.getSize()) {
            //超出数据范围，默认显示最后一个值
            yPos = pointYs[pointYs.length - 1];
        } else {
            // Past the last point's left neighbour there is nothing to interpolate toward, so the
            // dot stays on the last point.
            if (xRem + 1 >= data.getSize()) {
                //滑动到右侧的最后一个数据
                if (pointYs.length > 0) {
                    yPos = pointYs[pointYs.length - 1];
                }
                //如果scrollx折算含有组长长度屏幕的数据超过了数据的总长度，就会出现两个右边的数据，展示最后一个数据
                if (getScrollX() + columnWidth * 3 == data.getSize() * columnWidth) {
                    value = data.values[data.getSize() - 1];
                } else {
                    value = 0;//如果当前位置的数据无值，显示为0，而不是显示上一个有值位置的数据
                }
            } else {
                //中间数据X轴范围内的数据，中间数据
                //获得两个相邻点之间的数值
                value = data.values[xRem] - (data.values[xRem] - data.values[xRem + 1]) * xScale;
                //获得两个相邻点之间的绘图坐标
                yPos = pointYs[xRem] - (pointYs[xRem] - pointYs[xRem + 1]) * xScale;
            }
            // From here xRem is one past the left point, the point right of centre.
            xRem++;
        }

        selectedIndex = xRem;
        String valueStr = null;
        String subStr = null;


        int xRemCur = xRem;
        // On a column boundary a point is exactly centred, so the status text uses it rather than
        // the point to its right; scrollX 0 leaves xRem 3 and xRemCur 2.
        if (xRem >= 1 && (getScrollX() % columnWidth == 0)) {
            xRemCur -= 1;
        }


        // An index out of range or an empty point shows -- with the model's default text in black.
        boolean landMonth = xRemCur < 0 || xRemCur >= data.getSize() || data.booleansEmpty[xRemCur];
        if (landMonth) {
            subStr = data.defaultText;
            //点
            valueStr = "--";
            indicatorPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_d));
        } else {
            if (!data.booleansEmpty[xRemCur]) {
                //有值
                valueStr = valueFormat.format(value);


                subStr = balloonSubTitle;
                if (data.dataType == 3) {
                    subStr = data.weightDes[xRemCur];
                }
            } else {
                //空值
                valueStr = "";
                subStr = "";
            }
            indicatorPaint.setColor(SkinManager2.getInstance().getColor(R.color.red_a));
            //选中之后显示的
            if (hasSelection && balloonVisible) {
                // The larger shadow circle shows only while a finger is down.
                canvas.drawCircle(centerX, centerY, getHeight() / 8,
                        indicatorShadowPaint);
            }
        }
        //测量选择的文案的准确宽度
        labelPaint.getTextBounds(valueStr, 0, valueStr.length(), valueRect);
        // Bounds are measured before drawing so both text lines can be centred on centerX.
        weekLabelPaint.getTextBounds(subStr, 0, subStr.length(), labelRect);
        if (balloonVisible) {
            //选中之后显示的
            canvas.drawCircle(centerX, centerY, getHeight() / 10,
                    indicatorPaint);

            //小点
            canvas.drawCircle(centerX, yPos, 2.15f * density, indicatorPaint);
            //垂直线 长的细线
            canvas.drawLine(centerX, centerY, centerX, yPos, indicatorPaint);

        }


        // Thin copy so the long line below the dot stays 1 px while indicatorPaint keeps its
        // colour.
        Paint paint = new Paint(indicatorPaint);
        paint.setStrokeWidth(1f);


        //纵线
        if (balloonVisible) {
            // gridRows * rowHeight is the bottom grid line.
            canvas.drawLine(centerX, yPos, centerX, gridRows * rowHeight, paint);
        }

        // Balloon text is white; black is restored right after because drawAxisLabels draws with
        // these same paints.
        labelPaint.setColor(SkinManager2.getInstance().getColor(R.color.white_a));
        smallLabelPaint.setColor(SkinManager2.getInstance().getColor(R.color.white_a));
        //文案
        if (balloonVisible) {
            canvas.drawText(valueStr, centerX - valueRect.width() / 2,
                    centerY, labelPaint);
            canvas.drawText(subStr, centerX - labelRect.width() / 2,
                    centerY + labelRect.height() * 1.5f + labelGap, smallLabelPaint);
        }
        labelPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_d));
        smallLabelPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_d));
        // Fires on every onDraw; value stays 0 in branches that never assign it, such as past
        // either end.
        if (valueListener != null) {
            valueListener.onValueChanged(value);
        }
    }

    /**
     * 绘制最下方日期(字符串）
     *
     * @param canvas
     */
    protected void drawLabels(Canvas canvas) {
        //上下两行文字的画笔，画笔字体大小
        Paint smallPaint = new Paint(labelPaint);/* 此处用于显示星期几等信息 */
        // The second text line is 70 percent of the main label size.
        float smallTextSize = labelPaint.getTextSize() * 0.7f;

        smallPaint.setTextSize(smallTextSize);

        //对每个数据，实行循环
        for (int i = 0; i < data.values.length; i++) {

            // Only the ten indices around the previous frame's left column are drawn.
            if (i >= firstVisibleIndex - 2 && i <= firstVisibleIndex + 7) {
                Rect bounds = new Rect();
                labelPaint.getTextBounds(data.lables[i], 0, data.lables[i].length(),
                        bounds);
                int textCenter = bounds.width();

                // dataType 1 with period type 3 gets a filled rounded tag behind the label; this
                // recolours indicatorPaint, which drawValueIndicator sets again before using it
                // later in the same onDraw.
                if (1 == data.dataType && data.peroid_types[i] == 3) {

                    float centerlRect = (pointXs[i] - bounds.width() / 2 - 4 * density);
                    float centerrRect = (pointXs[i] + bounds.width() / 2 + 4 * density);
                    //跟根对应x的画color
                    indicatorPaint.setColor(SkinManager2.getInstance().getColor(redColor));
                    RectF centerRect = new RectF(centerlRect, bottomY * 1.015f, centerrRect, (bottomY + bounds.height()) * 1.03f);
                    canvas.drawRoundRect(centerRect, 2 * density, 2 * density, indicatorPaint);
                    labelPaint.setColor(SkinManager2.getInstance().getColor(R.color.red_bt));
                } else
                    labelPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_d));

                //画选择的日期
                canvas.drawText(data.lables[i], columnOffset + columnWidth * (i + 1)
                        - textCenter / 2, (bottomY + bounds.height()) * 1.02f, labelPaint);
                //画选择的文字
                if (data.week_day != null && data.week_day[i] != null) {
                    Rect smallbounds = new Rect();
                    labelPaint.getTextBounds(data.week_day[i], 0, data.week_day[i].length(),
                            smallbounds);

                    canvas.drawText(data.week_day[i], columnOffset + columnWidth
                            * (i + 1) - smallbounds.width() / 2, getHeight() * 0.985f,
                            smallPaint);
                } else if (data.circleUnit != null) {
                    Rect smallbounds = new Rect();
                    labelPaint.getTextBounds(data.circleUnit, 0, data.circleUnit.length(),
                            smallbounds);

                    canvas.drawText(data.circleUnit, columnOffset + columnWidth
                            * (i + 1) - smallbounds.width() / 2, getHeight() * 0.985f,
                            smallPaint);
                }

            }

        }

    }

    protected void drawRangeBands(Canvas canvas) {
        if (!(data.bodyHeight > 0)) {
            return;
        }

        // bodyHeight is divided by 100 and squared: 170 becomes 1.7 and bodyHeightMS about 2.89.
        float bodyHeightM = data.bodyHeight / 100;

        float bodyHeightMS = bodyHeightM * data.bodyHeight / 100.0001f;

        // Weights at BMI 18.5, 24, 27 and 30; for 170 they are about 53.5, 69.4, 78.0 and 86.7.
        float v18_5 = bodyHeightMS * 18.5f;
        float v24 = bodyHeightMS * 24f;
        float v27 = bodyHeightMS * 27f;
        float v30 = bodyHeightMS * 30f;
        //
        float y18_5 = getHeight() - (v18_5 - data.unitStartFrom / data.unitIncremental) * rowHeight - bottomMargin;
        float y24 = getHeight() - (v24 - data.unitStartFrom / data.unitIncremental) * rowHeight - bottomMargin;
        float y27 = getHeight() - (v27 - data.unitStartFrom / data.unitIncremental) * rowHeight - bottomMargin;
        float y30 = getHeight() - (v30 - data.unitStartFrom / data.unitIncremental) * rowHeight - bottomMargin;

        // Each threshold y is clamped into the plotting area: at or past the view bottom, or below
        // the baseline, to the baseline; above the top, five rows down.
        if (y18_5 >= getHeight()) {
            y18_5 = getHeight() - bottomMargin;
        }

        if (y18_5 < 0) {
            y18_5 = 5 * rowHeight;
        } else if (y18_5 > getHeight() - bottomMargin) {
            y18_5 = getHeight() - bottomMargin;
        }
        if (y24 >= getHeight()) {
            y24 = getHeight() - bottomMargin;
        }
        if (y24 < 0) {
            y24 = 5 * rowHeight;
        } else if (y24 > getHeight() - bottomMargin) {
            y24 = getHeight() - bottomMargin;
        }
        if (y27 >= getHeight()) {
            y27 = getHeight() - bottomMargin;
        }
        if (y27 < 0) {
            y27 = 5 * rowHeight;
        } else if (y27 > getHeight() - bottomMargin) {
            y27 = getHeight() - bottomMargin;
        }
        if (y30 >= getHeight()) {
            y30 = getHeight() - bottomMargin;
        }
        if (y30 < 0) {
            y30 = 5 * rowHeight;
        } else if (y30 > getHeight() - bottomMargin) {
            y30 = getHeight() - bottomMargin;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // Higher weights have smaller y, so each band is drawn only when its edges are in order;
        // gray runs from the 18.5 line to the view bottom, and every band spans the grid's x
        // range.
        if (!(y30 > y27)) {
            paint.setColor(redRangeColor);
            canvas.drawRect(-columnWidth * 6, y30,
                    (data.values.length + paddingColumns) * columnWidth, y27, paint);
        }
        if (!(y27 > y24)) {
            paint.setColor(blueRangeColor);
            canvas.drawRect(-columnWidth * 6, y27,
                    (data.values.length + paddingColumns) * columnWidth, y24, paint);
        }
        if (!(y24 > y18_5)) {
            paint.setColor(greenRangeColor);
            canvas.drawRect(-columnWidth * 6, y24,
                    (data.values.length + paddingColumns) * columnWidth, y18_5, paint);
        }
        if (!(y18_5 > getHeight())) {
            paint.setColor(grayRangeColor);
            canvas.drawRect(-columnWidth * 6, y18_5,
                    (data.values.length + paddingColumns) * columnWidth, getHeight(), paint);
        }

    }

    /**
     * Draws a coloured strip along the baseline, one segment from each point to the next, coloured
     * by data.peroid_types.
     */
    protected void drawPeriodPaths(Canvas canvas) {
        if (periodPaths == null) {
            periodPaths = new Path[data.getSize()];
            for (int i = 0; i < data.getSize(); i++) {
                Path path = new Path();
                if (i == 0) {
                    // columnWidth * 2 equals pointXs[0] since columnOffset equals columnWidth.
                    path.moveTo(columnWidth * 2, bottomY);
                } else {
                    path.moveTo(pointXs[i], bottomY);
                }
                // The last point gets no lineTo, so its path draws nothing.
                if (i < data.getSize() - 1) {
                    path.lineTo(pointXs[i + 1], bottomY);
                }
                periodPaths[i] = path;
            }
        }
        for (int i = 0; i < periodPaths.length; i++) {
            if (i >= firstVisibleIndex - 2 && i <= firstVisibleIndex + 7) {
                //画灰线
                if (data.peroid_types[i] == 2) {
                    periodPaint.setColor(SkinManager2.getInstance().getColor(R.color.red_a));
                } else if (data.peroid_types[i] == 0 || data.peroid_types[i] == 4) {
                    periodPaint.setColor(SkinManager2.getInstance().getColor(R.color.colour_g));
                } else if (data.peroid_types[i] == 1 || data.peroid_types[i] == 3) {
                    periodPaint.setColor(SkinManager2.getInstance().getColor(R.color.colour_h));
                } else {
                    periodPaint.setColor(SkinManager2.getInstance().getColor(R.color.white_a));
                }
                canvas.drawPath(periodPaths[i], periodPaint);
            }
        }
    }

    /**
     * Layers go back to front in a fixed order, the balloon last so it covers the labels; an
     * exception skips the remaining layers for this frame only.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null)
            return;
        try {
            Logger2.info(TAG, "------>onDraw");
            //计算数据点坐标
            computePoints();
            //填充绘制背景图形
            canvas.drawColor(SkinManager2.getInstance().getColor(backgroundColor));
            //绘制网格
            drawGrid(canvas);
            // dataType 3 draws neither bands nor the period strip, only updating balloonSubTitle.
            if (data.dataType == 2) {
                drawRangeBands(canvas);
            } else if (data.dataType == 3) {
                balloonSubTitle = DynamicLangController.getPluginString( R.string.calendar_RChartView_string_1 );
            } else {
                drawPeriodPaths(canvas);
            }
            //绘制曲线
            drawCurve(canvas);
            //绘制数据点
            drawPoints(canvas);
            //绘制下方时间数值
            drawLabels(canvas);

            drawAxisLabels(canvas);
            //绘制提示气泡
            drawValueIndicator(canvas);

            drawExtra(canvas);

            // Updated last, so culling in the next frame uses this frame's scroll: scrollX 405
            // with columnWidth 135 gives 3 and draws indices 1 to 10; division truncates toward
            // zero, so -270 gives -2.
            firstVisibleIndex = getScrollX() / columnWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 用户滚动图标
     */
    private int pendingOffset = 0;
    private int unusedCounter = 0;
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    private float lastScrollX = 0;
    private float scrollOffset = 0;
    private VelocityTracker velocityTracker = null;

    /**
     * Down stops any animation and claims the gesture, moves scroll the view by the finger delta
     * with no limits, and up decides between tap, fling and snap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (data == null) {
                return true;
            }
            if (null == velocityTracker) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);

            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps scrolling parents from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    pressDownX = event.getX();
                    hasSelection = true;
                    lastScrollX = event.getX();
                    lastTouchX = x;
                    lastTouchY = y;
                    // Stops a running fling or snap so the finger takes over immediately.
                    scroller.forceFinished(true);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging left by 30 px scrolls the content right by 30 px; limits are
                    // enforced only on release.
                    scrollBy((int) (lastTouchX - x), 0);
                    // lastTouchY is set only on down, so once the finger strays more than 50 px
                    // vertically from the press point the parent may intercept again.
                    if (Math.abs((int) (lastTouchY - y)) > 50) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    lastTouchX = x;
                    //目前滚轴的位置
                    scrollOffset -= event.getX() - lastScrollX;
                    scrollingRight = scrollOffset > getScrollX();
                    // Keeps scrollOffset between -2 columns and size - 2 columns.
                    if (scrollOffset < -columnWidth * 2) {
                        lastScrollX = -columnWidth * 2;
                        scrollOffset = -columnWidth * 2;
                    } else if (scrollOffset > columnWidth * (data.getSize() - 2)) {
                        //间距小于两个格子的时候，就不能在向左边滑动了。
                        lastScrollX = columnWidth * (data.getSize() - 2);
                        scrollOffset = columnWidth * (data.getSize() - 2);
                    }

                    lastScrollX = event.getX();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    snapToDestination();
                    pendingOffset = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // A tap is a release within clickSlop horizontally of the press; the balloon
                    // check runs only when a press listener is set.
                    if (pressListener != null
                            && (Math.abs(pressDownX - event.getX()) < clickSlop)) {



                        // Box from onGlobalLayout, compared in view coordinates so scrolling does
                        // not move it.
                        if (event.getX() >= balloonLeft
                                && event.getX() <= balloonRight
                                && event.getY() >= balloonTop
                                && event.getY() <= balloonBottom) {

                            if (balloonClickListener != null) {
                                balloonClickListener
                                        .onBalloonClick(selectedIndex - 1 == -1 ? 0
                                                : selectedIndex - 1);
                            }

                        }

                        pressListener.onPressed();
                    }

                    // computeCurrentVelocity(1000) gives pixels per second, the unit of
                    // snapVelocity.
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker
                            .computeCurrentVelocity(1000);

                    int velocityX = (int) velocityTracker.getXVelocity();
                    int velocityY = (int) velocityTracker.getYVelocity();
                    Logger2.info(TAG, "---velocityX---" + velocityX);

                    // Positive velocity means the finger moved right: above 600 it flings with
                    // snapRight false, below -600 with true, otherwise snapToDestination rounds to
                    // a column.
                    if (velocityX > snapVelocity) {
                        snapToScreen(false, velocityX, velocityY);
                    } else if (velocityX < -snapVelocity) {
                        Logger2.info(TAG, "snap right");
                        snapToScreen(true, velocityX, velocityY);
                    } else {
                        snapToDestination();
                    }
                    // Recycled after every release; the next ACTION_DOWN obtains a new tracker.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    pendingOffset = 0;
                    hasSelection = false;
                    invalidate();
                    break;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private OnPressedListener pressListener;
    private OnBalloonClickListener balloonClickListener;

    public void setOnPrssedListener(OnPressedListener pl) {
        this.pressListener = pl;
    }

    public void setOnBalloonClickListener(OnBalloonClickListener listener) {
        this.balloonClickListener = listener;
    }

    /**
     * Fills the path fully opaque with a fixed yellow.
     */
    protected void fillPathYellow(Canvas canvas, Path path) {
        fillPathColor(canvas, path, Color.rgb(255, 241, 46), 255);
    }

    protected void fillPathColor(Canvas canvas, Path path, int rgb, int alpha) {
        // save and restoreToCount confine the clip to this fill.
        int restoreTo = canvas.save();
        canvas.clipPath(path);
        // Alpha goes in the top byte over the low 24 colour bits: alpha 128 with rgb 0xFFF12E
        // gives 0x80FFF12E.
        int color = (alpha << 24) | (rgb & 0xffffff);
        canvas.drawColor(color);
        canvas.restoreToCount(restoreTo);
    }

    protected void drawClippedDrawable(Canvas canvas, Path path,
                                       Drawable drawable) {
        int restoreTo = canvas.save();
        canvas.clipPath(path);
        // The bounds span x 0 to fillRight and y 0 to bottomY whatever the path, so the gradient
        // covers the chart height and the clip keeps only the part under the curve.
        drawable.setBounds(0, 0, (int) (fillRight), (int) bottomY);
        drawable.draw(canvas);
        canvas.restoreToCount(restoreTo);
    }

    protected void drawGrid(Canvas canvas) {
        // One loop serves both line sets: 30 points give 45 passes, 21 horizontal lines for rows 0
        // to 20 and 45 vertical lines from -6 to 38 columns.
        int gridColumns = Math.max(gridRows + 1,
                data.values.length + paddingColumns * 2 - 1);

        for (int i = 0; i < gridColumns; i++) {
            if (i < gridRows + 1) {
                canvas.drawLine(-columnWidth * 6, i * rowHeight,
                        (data.values.length + paddingColumns) * columnWidth, i
                                * rowHeight, gridPaint);
            }

            if (i < data.values.length + paddingColumns * 2 - 1) {
				/* 竖线 */
                canvas.drawLine((-6 + i) * columnWidth, 0, (-6 + i)
                        * columnWidth, gridRows * rowHeight, gridPaint);
            }
        }

        // Both axis lines follow scrollX and stay fixed on screen, the left one a column in and
        // the bottom one density pixels below the baseline; their colour is temporary and set back
        // at the end because gridPaint is reused next frame.
        gridPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_at));
		/* 左侧的竖线 */
        canvas.drawLine(getScrollX() + columnWidth, 0, getScrollX()
                + columnWidth, getHeight() - bottomMargin, gridPaint);


		/* 底部的横线 */
        canvas.drawLine(getScrollX(), getHeight() - bottomMargin + density,
                getScrollX() + getWidth(), getHeight() - bottomMargin + density,
                gridPaint);
        gridPaint.setColor(SkinManager2.getInstance().getColor(R.color.red_e));
    }

    /**
     * Builds segments and the fill outline once per data set, then each frame strokes the visible
     * segments and draws the fade fill.
     */
    protected void drawCurve(Canvas canvas) {
        if (curvePaths == null) {
            curvePaths = new Path[pointXs.length];
            fillPath = new Path();
            //这个点是第一个灰色x数值对应的y值
            float yDe = bodyBaseY;
            fillPath.moveTo(pointXs[0], pointYs[0]);
            for (int i = 0; i < pointXs.length; i++) {
                Path path = new Path();

                if (i == 0) {
                    // Segment 0 holds only a start at (columnOffset, bodyBaseY) and adds no
                    // stroke.
                    path.moveTo(columnOffset, yDe);
                } else {
                    //.. 从上一个点画到当前点
                    path.moveTo(pointXs[i - 1], pointYs[i - 1]);
                    path.lineTo(pointXs[i], pointYs[i]);
                    //fillPath是整体的附图路径
                    fillPath.lineTo(pointXs[i], pointYs[i]);
                }
                curvePaths[i] = path;
            }
            fillRight = pointXs[pointXs.length - 1];
            float lastY = pointYs[pointYs.length - 1];
            // The outline closes along the baseline back under the first point.
            fillPath.lineTo(fillRight, bottomY);
            fillPath.lineTo(pointXs[0], bottomY);
            fillPath.close();
        }
        //只绘制可见范围内的线段
        for (int i = 0; i < curvePaths.length; i++) {
            if (i >= firstVisibleIndex - 2 && i <= firstVisibleIndex + 7) {
                canvas.drawPath(curvePaths[i], curvePaint);
            }
        }

        // The fill is drawn in full every frame; only the strokes are culled.
        drawClippedDrawable(canvas, fillPath, fadeDrawable);
    }

    /**
     * Each visible point gets a 6.5 dp disc in the fill colour under a 4 dp ring, neutral for
     * empty points and red otherwise.
     */
    protected void drawPoints(Canvas canvas) {
        for (int i = 0; i < pointXs.length; i++) {
            //画数据点
            if (i >= firstVisibleIndex - 2 && i <= firstVisibleIndex + 7) {
                canvas.drawCircle(pointXs[i], pointYs[i], 6.5f * density, pointFillPaint);
                //画填充
                if (data.booleansEmpty[i]) {
                    canvas.drawCircle(pointXs[i], pointYs[i], 4f * density, emptyPointPaint);
                } else {

                    // For dataType 1 a ring is dashed when its value is above 38 or below 35, such
                    // as 38.2 or 34.9; the effect is set or cleared per point because the paint is
                    // shared.
                    if (data.dataType == 1
                            && (data.values[i] > (float) 38 || data.values[i] < (float) 35)) {
                        DashPathEffect effect = new DashPathEffect(new float[]{2 * density, 2 * density}, 1);
                        pointStrokePaint.setPathEffect(effect);
                    } else {
                        pointStrokePaint.setPathEffect(null);
                    }
                    canvas.drawCircle(pointXs[i], pointYs[i], 4f * density, pointStrokePaint);
                }

            }
        }
    }

    protected void drawAxisLabels(Canvas canvas) {
        // Number of axis rows: unitRange 5 with unitIncremental 0.1 gives 50.
        float units = (data.unitRange / data.unitIncremental);
        // Anchored to scrollX so the axis labels stay at the left edge while the chart scrolls;
        // text is right-aligned 10 dp left of the left axis line.
        int x = getScrollX() + columnOffset - (int) (10 * density);

        if (data.dataType == 1) {
            float ii = 0f;//小于1的数字，要与字体大小一样
            for (int i = 0; i < units + 1; i++) {
                Rect digit = new Rect();
                //y算出来相对倍数，
                float y = 0;
                y = bottomY - i * rowHeight;
                // Row 0 on the baseline gets no text.
                boolean noDraw = i == 0;
                String s = "";
                // Every fifth row shows the full value, unitStartFrom plus i steps, and resets the
                // running step count.
                if (i % 5 == 0) {
                    ii = 0f;
                    if (!noDraw)
                        s = String.valueOf(data.unitStartFrom + i * data.unitIncremental);
                    labelPaint.getTextBounds(s, 0, s.length(), digit);
                    canvas.drawText(s, x - digit.width(), y + digit.height() / 2, labelPaint);
                } else {
                    // Between them the step count is shown as its tenths digit: with step 0.1 the
                    // four rows after a full label read 1, 2, 3 and 4.
                    if (ii < 1.0f) {
                        //
                        s = String.valueOf((int) (ii * 10));
                    } else
                        s = String.valueOf((int) ii);
                    smallLabelPaint.getTextBounds(s, 0, s.length(), digit);
                    canvas.drawText(s, x - digit.width(), y + digit.height() / 2, smallLabelPaint);
                }
                //温度 0.l 0.2 0.3.....
                ii += data.unitIncremental;
            }

        } else
        {
            float ii = 0;
            // Small digits follow the last digit of the value: with unitStartFrom 40 and step 1,
            // rows 1 to 4 read 1 to 4, row 5 shows 45, rows 6 to 9 read 6 to 9, then ii wraps from
            // 10 to 0 and row 10 shows 50; with 45 they start at 6.
            if (data.unitStartFrom % 10 != 0) {
                ii = 6;//初始位置不能被10整除的时候，从6开始
            } else {
                ii = 1;
            }
            //数字 1-5-10-15-20
            for (int i = 1; i < units + 1; i++) {
                Rect digit = new Rect();
                //y算出来相对倍数，
                float y = 0;
                y = bottomY - i * rowHeight;
                String s = "";
                if (i % 5 == 0) {
                    s = s + ((int) data.unitStartFrom + (int) (i * data.unitIncremental));
                    labelPaint.getTextBounds(s, 0, s.length(), digit);
                    canvas.drawText(s, x - digit.width(), y + digit.height() / 2, labelPaint);
                } else {
                    float dx = 0;
                    // A lone 1 is nudged 1 dp further left.
                    if (ii == 1) {
                        dx = 1 * density;
                    }
                    s = String.valueOf((int) ii);
                    smallLabelPaint.getTextBounds(s, 0, s.length(), digit);
                    canvas.drawText(s, x - digit.width() - dx, y + digit.height() / 2, smallLabelPaint);
                }
                //体重，体脂 1-5-10-15-20
                ii = ii + data.unitIncremental;
                if (ii == 10)
                    ii = 0;
            }

        }

        Rect digit = new Rect();
        unitPaint.getTextBounds(data.unit, 0, data.unit.length(), digit);
        // The unit name sits one row above the top axis row.
        canvas.drawText(data.unit, x - digit.width(), bottomY - (units + 1) * rowHeight - digit.height() / 2, unitPaint);
    }

    /**
     * Receives the indicator's value once per draw.
     */
    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }

    /**
     * Receives the point index behind a balloon tap, never below 0.
     */
    public interface OnBalloonClickListener {
        void onBalloonClick(int index);
    }

    /**
     * Called on any tap, after the balloon callback when the tap hit the balloon.
     */
    public interface OnPressedListener {
        void onPressed();
    }
}

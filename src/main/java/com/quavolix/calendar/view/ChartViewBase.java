/*
 * Base view for a horizontally draggable line chart whose points come from the sourcePoints list,
 * which this class never fills itself. The constructors scale the default sizes by screen density
 * and fix the plot box from plotOrigin to plotEnd. convertPoints turns source points into
 * screenPoints, and onDraw renders a grid under lines and dots. Touch moves shift the box and
 * rebuild screenPoints, and a near-still tap selects a point and reports it through
 * onPointSelected. Paints, text size, item height and screen width are static, so every instance
 * shares them.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.ViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表基类
 */
@Deprecated
public abstract class ChartViewBase extends View {

    /**
     * Unscaled text size; the constructors multiply it by density into the shared static textSize.
     */
    private final static int DEFAULT_TEXT_SIZE = 12;
    /**
     * 默认比例尺
     */
    private final static int DEFAULT_ITEM_HEIGHT = 118;
    /**
     * Y轴等份
     */
    public final int yDivisions = 5;

    /**
     * x轴步长
     */
    public int xStep = 45;

    /**
     * 数据的总个数
     */
    public int itemCount = 20;

    /**
     * 默认选中项
     */
    private int selectedIndex = -1;


    public int currentValue = 0;

    public int rowCount;
    public int columnCount;
    public int dayCount;

    public int weekCount;

    public String[] bottomLabels;
    public String[] topLabels;

    /**
     * 原点
     */
    public Point plotOrigin = null;

    /**
     * 终点
     */
    public Point plotEnd = null;

    /**
     * Points in chart units, as convertPoints reads them: x is a 1-based item index and y is a
     * count of yStep units. Must be set before any touch move or scroll, because both convert it.
     */
    public List<PointF> sourcePoints = null;
    /**
     * 调整后的显示的点  每次刷新，可见区域的点会改变，然后计算屏幕的点
     */
    public List<PointF> screenPoints = null;


    /**
     * X y 轴 画笔
     */
    public static Paint xyTextPaint;
    public static Paint linePaint;
    public static Paint scalePaint;


    /**
     * 图表高度
     */
    public static int itemHeight = DEFAULT_ITEM_HEIGHT;

    /**
     * Gets plotOrigin.x through setStartOffset after every draw, so it follows each scroll.
     */
    private XAxisLabelView chartXCallback;
    /**
     * Static, so the last constructed chart's scaled value wins, and getXYtextPaint reads it only
     * when it first creates its paint.
     */
    public static int textSize = DEFAULT_TEXT_SIZE;
    private Bitmap greenDot;
    private Bitmap redDot;

    /**
     * 点击弹出的控件和其所需的数据
     */
    public PopupWindow popupWindow;

    public View topPopup;
    public TextView topCalendarText;
    public TextView topDayText;

    public View bottomPopup;
    public TextView bottomCalendarText;
    public TextView bottomDayText;

    /**
     * 屏幕的显示宽度
     */
    public static int screenWidth = 480;
    /**
     * Rightmost value ACTION_MOVE allows for plotOrigin.x. It starts at 0, so density scaling
     * leaves it at 0.
     */
    private int leftLimit = 0;
    private int topOffset = 0;

    int padding = 4;

    /**
     * Set by the constructors as itemHeight / yDivisions in integer arithmetic before widening, so
     * an itemHeight of 354 gives 70, not 70.8.
     */
    float yStep = 3;

    /**
     * Touch state: downX and downY hold the press point, prevX the latest move x, lastDownX the
     * press x for moveDeltaX, and scrollDeltaX the shift from the latest move or scroll.
     */
    private float downX = 0;
    private float scrollDeltaX = 0;
    private float moveDeltaX = 0;
    private float lastDownX = 0;
    private float prevX = 0;
    private float downY = 0;

    /**
     * At density 3 this gives itemHeight 354, yStep 70, xStep 135 and plotEnd (2700, 354), since
     * plotEnd.x is 135 × 20 items. initPopups runs first and needs only the context that super has
     * set.
     */
    public ChartViewBase(Context context) {

        super(context);

        initPopups();
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // These writes go to shared statics, so constructing one chart changes the width and
        // height that every other chart reads.
        screenWidth = displayMetrics.widthPixels;
        itemHeight = (int) (DEFAULT_ITEM_HEIGHT * displayMetrics.density);
        yStep = itemHeight / yDivisions;
        xStep = (int) (xStep * displayMetrics.density);
        textSize = (int) (DEFAULT_TEXT_SIZE * displayMetrics.density);
        leftLimit = (int) (leftLimit * displayMetrics.density);
        topOffset = (int) (topOffset * displayMetrics.density);
        padding = (int) (padding * displayMetrics.density);

        plotOrigin = new Point(leftLimit, topOffset);

        plotEnd = new Point(leftLimit + xStep * itemCount, topOffset + itemHeight);

        greenDot = BitmapFactory.decodeResource(getResources(), R.drawable.greendot);
        redDot = BitmapFactory.decodeResource(getResources(), R.drawable.reddot);
    }


    /**
     * Horizontal lines go up from plotEnd.y in yStep steps while at least 10 px below
     * plotOrigin.y, and the bottom one is skipped. With 354 and 70 that draws 284, 214, 144 and
     * 74, and stops at 4. Vertical lines then run every xStep from the scrolled origin to the
     * screen width, followed by the two axes.
     */
    private void drawGrid(Canvas canvas) {
        // 先画背景线条
        Paint levelPain = new Paint();
        levelPain.setAntiAlias(true);
        levelPain.setColor(0xffe6e6e6);

        int c = 0;
        // 横线
        float yPoint = plotEnd.y;
        while (yPoint >= (plotOrigin.y + 10)) {
            // 首行不画线
            if (c != 0) {
                canvas.drawLine(leftLimit, yPoint, screenWidth, yPoint, levelPain);
            }
            c++;
            yPoint -= yStep;
        }

        // 纵线
        int startX = plotOrigin.x;

        while (startX < screenWidth) {
            canvas.drawLine(startX, plotOrigin.y, startX, plotEnd.y, levelPain);
            startX += xStep;
        }

        //画x轴和y轴

        canvas.drawLine(0, plotOrigin.y, 0, plotEnd.y,
                getXYtextPaint());
        canvas.drawLine(0, plotEnd.y-1, screenWidth, plotEnd.y-1,
                getXYtextPaint());
    }


    /**
     * Joins consecutive screen points with segments, then centres a dot bitmap on each point: red
     * at selectedIndex and green otherwise. The dots are drawn second so they sit over the lines.
     * screenPoints must be non-null by the time this is drawn.
     */
    private void drawChartData(Canvas canvas) {
        //绘图
        for (int i = 1; i < screenPoints.size(); i++) {
            PointF start = screenPoints.get(i - 1);
            PointF end = screenPoints.get(i);
            canvas.drawLine(start.x, start.y, end.x, end.y, getLinePaint());
        }

        for (int i = 0; i < screenPoints.size(); i++) {
            PointF p = screenPoints.get(i);
            if (i == selectedIndex) {
                canvas.drawBitmap(redDot, (float) (p.x - redDot.getWidth() / 2),
                        (float) (p.y - redDot.getHeight() / 2), new Paint());
            } else {
                canvas.drawBitmap(greenDot, (float) (p.x - greenDot.getWidth() / 2),
                        (float) (p.y - greenDot.getHeight() / 2), new Paint());
            }
        }
    }

    /**
     * Inflates the top and bottom popup contents with no parent and gives each a listener that
     * calls dismissPopup on this chart; no PopupWindow is created here.
     */
    private void initPopups() {
        // 初始化popupwindow内容
        topPopup = ViewFactory.getInstance(getContext()).getLayoutInflater().inflate(R.layout.pop_up,
                null);
        topCalendarText = (TextView) topPopup.findViewById(R.id.pop_tv_calendar);
        topDayText = (TextView) topPopup.findViewById(R.id.pop_tv_day);
        topPopup.setOnClickListener(new TopPopupClickListener(this));

        bottomPopup =  ViewFactory.getInstance(getContext()).getLayoutInflater().inflate(R.layout.pop_down,
                null);
        bottomCalendarText = (TextView) bottomPopup.findViewById(R.id.pop_tv_calendar);
        bottomDayText = (TextView) bottomPopup.findViewById(R.id.pop_tv_day);
        bottomPopup.setOnClickListener(new BottomPopupClickListener(this));
    }

    /**
     * Made once and then shared by all charts, so the text size it holds is whatever textSize was
     * on the first call.
     */
    public static Paint getXYtextPaint() {

        if (xyTextPaint == null) {
            xyTextPaint = new Paint();
            xyTextPaint.setAntiAlias(true);
            xyTextPaint.setStyle(Style.STROKE);
            xyTextPaint.setColor(0XFFA9A79B);
            xyTextPaint.setTextSize(textSize);
            xyTextPaint.setTextAlign(Align.CENTER);
        }

        return xyTextPaint;
    }

    public void resetSelection() {
        selectedIndex = -1;
        invalidate();
    }

    /**
     * Acts only if more than 100 ms have passed since the previous call, and every call restarts
     * that timer, even an ignored one. So two calls 50 ms apart dismiss at most once. When it
     * acts, it hides a showing window, clears the selection and drops the reference, so the field
     * must be assigned again before there is anything to dismiss.
     */
    public void dismissPopup() {
        if (System.currentTimeMillis() - lastDismissTime > 100) {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    // An IllegalArgumentException from dismiss is only printed, and the selection
                    // and reference are still cleared afterwards.
                    try {
                        popupWindow.dismiss();
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                }

                resetSelection();
                popupWindow = null;
            }
        }
        lastDismissTime = System.currentTimeMillis();
    }

    /**
     * Starts at construction time, so dismissPopup does nothing during the first 100 ms of the
     * chart's life.
     */
    long lastDismissTime = System.currentTimeMillis();

    /**
     * 将坐标系坐标转换为画布坐标
     */
    public List<PointF> convertPoints(List<PointF> points) {
        // Builds new PointF objects and leaves the input untouched. It maps x to plotOrigin.x +
        // xStep·(x − 1) and y to plotEnd.y − yStep·y. With origin x 0, xStep 135, plotEnd.y 354
        // and yStep 70, source (3, 2) becomes (270, 214).
        List<PointF> newPoints = new ArrayList<>();

        for (PointF p : points) {
            PointF nP = new PointF(p.x, p.y);
            nP.x = plotOrigin.x + xStep * (p.x - 1);
            nP.y = plotEnd.y - yStep * p.y;
            newPoints.add(nP);

        }

        return newPoints;
    }

    public void onRefresh() {

    }

    /**
     * 刻度尺画笔
     */
    public Paint getKeduPaint() {
        if (scalePaint == null) {
            scalePaint = new Paint();
            scalePaint.setAntiAlias(true);
            scalePaint.setStyle(Style.STROKE);
            scalePaint.setColor(0XFFA9A79B);
        }
        return scalePaint;
    }

    /**
     * 线条画笔
     */
    public Paint getLinePaint() {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setStyle(Style.STROKE);
            linePaint.setStrokeWidth(3.0f);
            linePaint.setAntiAlias(true);
            linePaint.setColor(-3875955);
        }
        return linePaint;
    }

    /**
     * 左右滚动
     */
    public void scrollChart(int step) {
        // Subtracts step·xStep from scrollDeltaX, which may still hold the last drag move, and
        // shifts both corners by the result without clamping to leftLimit. From 0 with xStep 135,
        // step 1 moves the plot 135 px left.
        scrollDeltaX -= xStep * step;
        plotOrigin.x += scrollDeltaX;
        plotEnd.x += scrollDeltaX;
        screenPoints = convertPoints(sourcePoints);
        invalidate();
    }

    /**
     * The grid is drawn before the data so the lines and dots lie on top. The label view then gets
     * the current origin x, if one is set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawChartData(canvas);
        if (chartXCallback != null) {
            chartXCallback.setStartOffset(plotOrigin.x);
        }
    }

    /**
     * An exception while handling is printed and the event is reported as not consumed; otherwise
     * each event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps the parent from taking over the gesture, so drags reach this chart
                    // until ACTION_UP releases it.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    dismissPopup();

                    selectedIndex = -1;
                    invalidate();

                    downX = event.getX();
                    prevX = event.getX();
                    lastDownX = event.getX();
                    downY = event.getY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    // scrollDeltaX is the step since the previous move event, and moveDeltaX is
                    // the total since the press.
                    scrollDeltaX = event.getX() - prevX;
                    moveDeltaX = event.getX() - lastDownX;
                    plotOrigin.x += scrollDeltaX;
                    plotEnd.x += scrollDeltaX;
                    // Only a rightward overshoot is clamped: with the origin at 0, a +30 px move
                    // gives 30 ≥ 0, so the origin snaps back to 0 and plotEnd is rebuilt from it.
                    // Leftward drags are not bounded.
                    if (plotOrigin.x >= leftLimit) {
                        //如果水平坐标到边界就不移动
                        plotOrigin.x = leftLimit;
                        plotEnd.x = leftLimit + xStep * itemCount;
                        scrollDeltaX = 0;
                    }
                    screenPoints = convertPoints(sourcePoints);
                    invalidate();
                    prevX = event.getX();
                    break;

                case MotionEvent.ACTION_UP:
                    try {
                        Math.abs(moveDeltaX);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Hands interception back to the parent once the finger lifts.
                    this.getParent().requestDisallowInterceptTouchEvent(false);

                    float deltaX = event.getX() - downX;

                    // Only a rightward net move of 20 px or more skips hit testing. A leftward
                    // move gives a negative delta, so hit testing still runs.
                    if (deltaX < 20) {

                        for (int i = 0; i < screenPoints.size(); i++) {
                            PointF p = screenPoints.get(i);
                            //判断点击的x y 落在触点的横纵坐标的区域时
                            Rect rect = new Rect((int) p.x - 20, (int) p.y - 20, (int) p.x + 20,
                                    (int) p.y + 20);
                            // Each hit box is 40 × 40 px around a point and is tested with the
                            // last move x and the press y (prevX equals downX when there was no
                            // move). The first matching point is selected, redrawn and reported.
                            if (rect.contains((int) prevX, (int) downY)) {
                                selectedIndex = i;
                                invalidate();
                                onPointSelected(i);
                                break;
                            }
                        }

                    }

                    // Clears the per-gesture deltas; control then falls into default, which only
                    // breaks.
                    moveDeltaX = 0;
                    lastDownX = 0;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Gets the screenPoints index of a tapped point, after selectedIndex has been set and a redraw
     * requested.
     */
    public abstract void onPointSelected(int pointIndex);


    public void setChartX(XAxisLabelView chartX) {
        chartXCallback = chartX;
    }

    /**
     * Same setup as the other constructor, but itemHeight is taken in pixels without scaling and
     * written to the shared static. For example, 300 gives yStep 60 and plotEnd.y 300.
     */
    public ChartViewBase(Context context, int itemHeight) {
        super(context);

        initPopups();
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        ChartViewBase.itemHeight = itemHeight;
        yStep = itemHeight / yDivisions;
        xStep = (int) (xStep * displayMetrics.density);
        textSize = (int) (DEFAULT_TEXT_SIZE * displayMetrics.density);
        leftLimit = (int) (leftLimit * displayMetrics.density);
        topOffset = (int) (topOffset * displayMetrics.density);
        padding = (int) (padding * displayMetrics.density);

        plotOrigin = new Point(leftLimit, topOffset);
        plotEnd = new Point(leftLimit + xStep * itemCount, topOffset + ChartViewBase.itemHeight);

        greenDot = BitmapFactory.decodeResource(getResources(), R.drawable.greendot);
        redDot = BitmapFactory.decodeResource(getResources(), R.drawable.reddot);
    }
}

/*
 * Draws a three-band horizontal bar with a dot that snaps to the middle of the left, centre or
 * right third, a colored label above the dot and three fixed gray labels below. Each onDraw first
 * runs updateIndicator, which picks a band by comparing progress with min and max, or by dataType
 * when progress is zero or negative. updateIndicator also sets the dot's x, color and label text,
 * and the bar, dot and texts are then painted from those fields. onMeasure forces a 60dp height
 * and builds a 4dp bar across the centre. Each setter triggers a redraw.
 */
package com.quavolix.calendar.reduce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager;

import java.math.BigDecimal;

public class FoodDetailHotView extends View {
    /**
     * Band selectors used only when progress is not positive; any value other than 1 or 2 selects
     * the right band.
     */
    public static final int dataTypeLeft = 1;
    public static final int dataTypeMiddle = 2;
    public static final int dataTypeRight = 3;
    /**
     * In dp: the indicator label is raised by this distance above the vertical centre, and the
     * scale labels are lowered by it.
     */
    public static final int labelOffset = 18; // 刻度标签与上方间隙
    private Paint barPaint, dotPaint, dotBorderPaint, valuePaint, labelPaint; // 画笔
    private  int colorLeft, colorMiddle, colorRight;
    /**
     * Both bounds default to 0, so until they are set any positive progress falls into the right
     * band.
     */
    private float max = 0;
    private float min = 0;
    private float progress = 0;
    private  int dataType = dataTypeLeft;
    private int indicatorColor; //指示的颜色
    private RectF barRect; // 长方形矩阵
    private int indicatorX; // 指示x坐标
    /**
     * Every branch of updateIndicator sets this, and onDraw runs updateIndicator before
     * drawIndicatorLabel, so the label is never null when drawn.
     */
    private String indicatorLabel; // 指示标签
    public FoodDetailHotView(Context context) {
        this(context, null);
    }
    public FoodDetailHotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodDetailHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }
    /**
     * Converts both floats through their decimal string form so that BigDecimal divides the
     * printed values, then rounds half-up (mode 4) to scale digits. A negative scale throws
     * IllegalArgumentException, and a zero divisor makes BigDecimal throw ArithmeticException.
     * Example: divide2(1, 3, 2) gives 0.33.
     */
    public static float divide2(float v1, float v2, int scale) {
        if(scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            BigDecimal b1 = new BigDecimal(Double.toString((double)v1));
            BigDecimal b2 = new BigDecimal(Double.toString((double)v2));
            return (float) b1.divide(b2, scale, 4).doubleValue();
        }
    }
    private int dpToPx(int dp) { //dp 转 px
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
    private void drawIndicatorLabel(Canvas canvas) { // 绘制刻度标签
        Paint.FontMetricsInt metricsInt = labelPaint.getFontMetricsInt();
        // This is the baseline that vertically centres text at mid-height: half the height minus
        // the midpoint of top and bottom, both of which are measured from the baseline.
        int height = getMeasuredHeight() / 2 - metricsInt.top / 2 - metricsInt.bottom / 2;
        // labelPaint is shared with the scale labels, so its color is set on every call;
        // drawScaleLabels resets it to gray afterwards.
        labelPaint.setColor(indicatorColor);
        canvas.drawText(indicatorLabel, indicatorX, height - dpToPx(labelOffset), labelPaint);

    }
    private void drawScaleLabels(Canvas canvas) { // 绘制最下方3个刻度值
        Paint.FontMetricsInt metricsInt = labelPaint.getFontMetricsInt();
        int height = getMeasuredHeight() / 2 - metricsInt.top / 2 - metricsInt.bottom / 2;
        labelPaint.setColor(Color.parseColor("#999999"));

        // 画布的六分之 1
        int leftX = getMeasuredWidth() / 3 / 2;
        // Labels are centred in each third: a width of 300 puts them at 50, 150 and 250, the same
        // positions updateIndicator uses for the dot.
        int middleX = getMeasuredWidth() / 2;
        int rightX = getMeasuredWidth() - getMeasuredWidth() / 3 / 2;
        canvas.drawText(CalendarDataManager.getPluginString(R.string.calendar_FoodDetailHotView_string_4), leftX, height + dpToPx(labelOffset), labelPaint);
        canvas.drawText(CalendarDataManager.getPluginString(R.string.calendar_FoodDetailHotView_string_5), middleX, height + dpToPx(labelOffset), labelPaint);
        canvas.drawText(CalendarDataManager.getPluginString(R.string.calendar_FoodDetailHotView_string_6), rightX, height + dpToPx(labelOffset), labelPaint);
    }
    private void drawIndicator(Canvas canvas) { // 画指示
        dotPaint.setColor(indicatorColor);
        canvas.drawCircle(indicatorX, getMeasuredHeight() / 2, dpToPx(5), dotBorderPaint);
        canvas.drawCircle(indicatorX, getMeasuredHeight() / 2, dpToPx(3), dotPaint);

    }

    /**
     * Takes an int although max is stored as a float; setValues accepts fractional bounds.
     */
    public void setMax(int max){
        this.max=max;
        invalidate();
    }

    public void setMin(int min){
        this.min=min;
        invalidate();
    }

    public void setProgress(int progress){
        this.progress=progress;
        invalidate();
    }
    /**
     * Sets all three values with a single redraw; the middle band is only reachable when min is
     * less than max.
     */
    public void setValues(float progress,float max,float min){
        this.progress=progress;
        this.max=max;
        this.min=min;
        invalidate();
    }
    public void setDataType(int dataType){
        this.dataType=dataType;
        invalidate();
    }
    private void drawBar(Canvas canvas) { // 画长方形
        // Color pairs at neighbouring stops give three solid bands with hard boundaries at each
        // third.
        LinearGradient gradient = new
                LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{
                colorLeft, colorLeft, colorMiddle, colorMiddle, colorRight, colorRight},
                new float[]{0, 0.333f, 0.332f, 0.666f, 0.665f, 1}, Shader.TileMode.MIRROR);
        barPaint.setShader(gradient);
        canvas.drawRoundRect(barRect, dpToPx(4), dpToPx(4), barPaint);
    }

    private void readAttributes(Context context, AttributeSet attrs) { // 配置自定义属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FoodDetailHotView);
        colorLeft = attributes.getColor(R.styleable.FoodDetailHotView_color_left, Color.parseColor("#99EBD6"));
        colorMiddle = attributes.getColor(R.styleable.FoodDetailHotView_color_middle, Color.parseColor("#66E1C2"));
        colorRight = attributes.getColor(R.styleable.FoodDetailHotView_color_right, Color.parseColor("#00CD9A"));
        attributes.recycle();

    }

    private void initPaints() {  // 画笔初始化
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotBorderPaint = new Paint();
        dotBorderPaint.setAntiAlias(true);
        dotBorderPaint.setColor(Color.parseColor("#ffffff"));
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(dpToPx(12));
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(dpToPx(12));

    }

    /**
     * Example with min 100 and max 300: progress 50 selects the left band, 200 the middle band and
     * 400 the right band. Progress of 0 or below ignores the bounds and uses dataType.
     */
    private void updateIndicator() {
        if (progress>0 &&progress < min) {
            indicatorX = getMeasuredWidth() / 3 / 2; // 1/3的1/2
            indicatorColor = colorLeft;
            indicatorLabel = CalendarDataManager.getPluginString(R.string.calendar_FoodDetailHotView_string_1);

        } else if (progress> 0 &&progress > min && progress < max) {
            indicatorX = getMeasuredWidth() / 2;
            indicatorColor = colorMiddle;
            indicatorLabel = CalendarDataManager.getPluginString(R.string.calendar_FoodDetailHotView_string_2);

        } else {
            // Positive progress not caught above lands here, including any value at or above max.
            if(progress>0) {
                indicatorX = getMeasuredWidth() - getMeasuredWidth() / 3 / 2;
                indicatorColor = colorRight;
                indicatorLabel = CalendarDataManager.getPluginString(R.string.calendar_FoodDetailHotView_string_3);
            }else{
                if(dataType==dataTypeLeft){
                    indicatorX = getMeasuredWidth() / 3 / 2; // 1/3的1/2
                    indicatorColor = colorLeft;
                    indicatorLabel = CalendarDataManager.getPluginString(R.string.calendar_FoodDetailHotView_string_1);

                }else if(dataType==dataTypeMiddle){
                    indicatorX = getMeasuredWidth() / 2;
                    indicatorColor = colorMiddle;
                    indicatorLabel = CalendarDataManager.getPluginString(R.string.calendar_FoodDetailHotView_string_2);

                }else{
                    indicatorX = getMeasuredWidth() - getMeasuredWidth() / 3 / 2;
                    indicatorColor = colorRight;
                    indicatorLabel = CalendarDataManager.getPluginString(R.string.calendar_FoodDetailHotView_string_3);

                }
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The indicator fields must be filled before the dot and its label are drawn.
        updateIndicator();
        drawBar(canvas);
        drawIndicator(canvas);
        drawIndicatorLabel(canvas);
        drawScaleLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is fixed at 60dp whatever the layout requested; only the width from
        // super.onMeasure is kept.
        int height = dpToPx(60);
        setMeasuredDimension(getMeasuredWidth(), height); // 总共60dp
        // Centres the 4dp bar vertically: at density 2, a height of 120px gives a top of 56 and a
        // bottom of 64.
        int top = (getMeasuredHeight() - dpToPx(4)) / 2;
        barRect = new RectF(0, top, getMeasuredWidth(), top + dpToPx(4)); // 绘制在正中心 高度为4dp
    }
}

/*
 * Draws a circular progress ring. A full background circle is painted in roundColor, then an arc
 * in roundProgressColor covers progress/max of the circle. In stroke style, the progress value
 * with a g suffix and an element name are also drawn centred inside the ring. Ring color, progress
 * color, width, max, text visibility and style are read from XML attributes in the constructor.
 * setProgress and setElementText change the state and request a redraw through postInvalidate.
 * Each draw step catches and prints its own exceptions, so a failure in one step does not stop the
 * others.
 */
package com.quavolix.calendar.reduce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager;

import java.math.BigDecimal;

/**
 *
 * Description :自定义圆形进度条(饮食模块中的宏量营养元素)
 *
 */
public class FoodDetailRoundProgressBar extends View {

    /**
     * roundPaint is reused by the background circle and by the arc, and each resets its color,
     * style and width before drawing.
     */
    private Paint elementTextPaint, roundPaint, progressTextPaint;
    private float roundWidth;
    private int roundColor;
    private int progressTextColor;
    private int roundProgressColor;
    private int max = 100;
    private float progress = 50;
    private int elementTextColor;
    private String elementText = CalendarDataManager.getPluginString(R.string.calendar_FoodDetailRoundProgressBar_string_1);
    private boolean textIsDisplayable;
    private int style;
    public static final int STYLE_STROKE = 0;  // style is a flag for specifying that arc style, stroke is blank, fill is colour
    public static final int STYLE_FILL = 1;
    /**
     * Divides the decimal string forms of the two floats and rounds half-up (mode 4) to scale
     * places. A negative scale throws IllegalArgumentException, and a zero divisor makes
     * BigDecimal throw ArithmeticException.
     */
    public static float divide3(float v1, float v2, int scale) {
        if(scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            BigDecimal b1 = new BigDecimal(Double.toString((double)v1));
            BigDecimal b2 = new BigDecimal(Double.toString((double)v2));
            return (float) b1.divide(b2, scale, 4).doubleValue();
        }
    }
    public FoodDetailRoundProgressBar(Context context) {
        this(context, null);
    }
    public FoodDetailRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodDetailRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FoodDetailRoundProgressBar);

        // read attrs from layout
        roundColor = mTypedArray.getColor(
                R.styleable.FoodDetailRoundProgressBar_detailroundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(
                R.styleable.FoodDetailRoundProgressBar_roundProgressColor,
                Color.GREEN);
        // getDimension returns pixels, so the fallback of 5 is taken as pixels, not dp.
        roundWidth = mTypedArray.getDimension(
                R.styleable.FoodDetailRoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.FoodDetailRoundProgressBar_max,
                100);
        textIsDisplayable = mTypedArray.getBoolean(
                R.styleable.FoodDetailRoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.FoodDetailRoundProgressBar_style,
                STYLE_STROKE);
        mTypedArray.recycle();

        progressTextColor = Color.parseColor("#000000");
        elementTextColor =  Color.parseColor("#999999");

        roundPaint = new Paint();
        elementTextPaint=new Paint();
        elementTextPaint.setStrokeWidth(0);
        elementTextPaint.setColor(elementTextColor);
        elementTextPaint.setTextSize(dpToPx(11));
        elementTextPaint.setAntiAlias(true);// 抗锯齿
        progressTextPaint=new Paint();
        progressTextPaint.setStrokeWidth(0);
        progressTextPaint.setColor(progressTextColor);
        progressTextPaint.setTextSize(dpToPx(12));
        progressTextPaint.setFakeBoldText(true);
        progressTextPaint.setAntiAlias(true);// 抗锯齿

    }

    private int dpToPx(int dp) { //dp 转 px
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background ring is drawn first, then the text, then the progress arc, so the arc
        // paints over the ring.
        drawBackgroundCircle(canvas);
        drawElementText(canvas);
        drawProgressArc(canvas);


    }


    private void drawProgressArc(Canvas canvas) {
        try {
            roundPaint.setStrokeWidth(roundWidth);
            roundPaint.setColor(roundProgressColor);
            roundPaint.setStrokeCap(Paint.Cap.ROUND);
            // Both the centre and the radius come from the width, so the ring is laid out as if
            // the view were at least as tall as it is wide. The radius is inset by half the stroke
            // so the stroke stays inside the view.
            int centre = getWidth() / 2; // 获取圆心的x坐标
            int radius = (int) (centre - roundWidth / 2); // 圆的半径
            RectF oval = new RectF(centre - radius, centre - radius, centre
                    + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
            switch (style) {
                case STYLE_STROKE: {
                    roundPaint.setStyle(Paint.Style.STROKE); // 设置样式为无封闭
                    // The arc starts at 90 degrees, the bottom of the circle, and sweeps
                    // clockwise; progress 50 of max 100 gives a 180-degree half ring.
                    canvas.drawArc(oval, 90, progress * 360 / max, false, roundPaint); // 根据进度画圆弧
                    break;

                }
                case STYLE_FILL: {
                    roundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    // In fill style the arc starts at 0 degrees, the right side, and with
                    // useCenter true it draws a filled wedge; zero progress draws nothing.
                    if (progress != 0)
                        canvas.drawArc(oval, 0, progress * 360 / max, true, roundPaint); // 根据进度画圆弧
                    break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private void drawElementText(Canvas canvas) { // 绘制进度值和元素文字
       try {
           int centre = getWidth() / 2; // 获取圆心的x坐标
           Paint.FontMetrics fontMetrics = roundPaint.getFontMetrics();
           // This baseline centres a line of text on the circle's centre, using roundPaint's font
           // metrics measured from the baseline. The value is drawn 7dp below it and the element
           // name 7dp above it.
           float y = centre - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;

           // Text appears only when it is enabled and the style is stroke; in fill style this
           // method draws nothing.
           if (textIsDisplayable && style == STYLE_STROKE) {
               // Float concatenation always shows a decimal part, so progress 12 prints as 12.0g;
               // subtracting half the measured width centres the text horizontally.
               float progressTextWidth = progressTextPaint.measureText(progress + "g"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
               canvas.drawText(progress + "g", centre - progressTextWidth / 2, y + dpToPx(7), progressTextPaint); // 画出进度值
               float ElementWidth = elementTextPaint.measureText(elementText); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
               canvas.drawText(elementText, centre - ElementWidth / 2, y - dpToPx(7), elementTextPaint); // 画出元素文字
           }
       }catch(Exception e){
           e.printStackTrace();
       }
    }

    /**
     * 画最外层的大圆环
     *
     * @param canvas
     */
    private void drawBackgroundCircle(Canvas canvas) {//绘制背景圆环
        try {
            float centre = getWidth() / 2; // 获取圆心的x坐标
            int radius = (int) (centre - roundWidth / 2); // 圆环的半径
            roundPaint.setColor(roundColor); // 设置圆环的颜色
            roundPaint.setStyle(Paint.Style.STROKE); // 设置空心
            roundPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
            roundPaint.setAntiAlias(true); // 消除锯齿
            canvas.drawCircle(centre, centre, radius, roundPaint); // 画出圆环
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The getters and the max and progress setters synchronize on the view, so progress and max
     * are read and written under one lock.
     */
    public synchronized int getMax() {
        return max;
    }

    public synchronized float getProgress() {
        return progress;
    }

    /**
     * postInvalidate allows this to be called from a thread other than the UI thread.
     */
    public void setElementText(String text) {
        this.elementText = text;
        postInvalidate();
    }

    /**
     * A negative max throws; the new max is not drawn until the next redraw, because this setter
     * does not request one.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Negative progress throws IllegalArgumentException, and values above max are clamped to max;
     * for example, 150 with max 100 stores 100.
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

}

/*
 * Draws a horizontal BMI scale: a full-width bar split into four equal colored quarters for the
 * ranges 10–18.5, 18.5–24, 24–28 and 28–36, a dot marking the current BMI, the three boundary
 * values above the bar and four range names below it. Colors and spacing come from XML attributes
 * read in the constructor. onMeasure caches the size, the centre line and the bar rectangle. Each
 * onDraw first recomputes the dot's position and color from currentBmi, then paints the bar, the
 * dot and the labels in that order. setCurrenBmi clamps the value and triggers a redraw.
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

public class BmiView extends View {
    private final int DEFAULT_COLOR_THIN = Color.parseColor("#18B2FF"); // 偏瘦 color 18B2FF
    private final int DEFAULT_COLOR_NORMAL = Color.parseColor("#03CD9E");  // 正常 color 03CD9E
    private final int DEFAULT_COLOR_OVER_WEIGHT = Color.parseColor("#FFC600"); // 偏胖 color FFC600
    private final int DEFAULT_COLOR_OBESITY = Color.parseColor("#FF485F"); // 肥胖 color FF485F

    private final float minBmi = 10.0f; //最小标记值 10
    private final float thinBmi = 18.5f; //偏瘦 < 18.5
    private final float normalBmi = 24.0f; // 正常  18.5 <= bmi < 24
    private final float overweightBmi = 28f; // 偏胖 24 <= bmi < 28
    private final float maxBmi = 36f; // 最大标记值为 36, >= 28 肥胖
    private  int measuredWidth, measuredHeight; // 整个测量view大小
    private final int DEFAULT_PADDING_TOP = 8; // 默认顶部间隙为8dp
    private final int DEFAULT_PADDING_BOTTOM = 10; // 默认底部间隙为 10dp
    private final int DEFAULT_RECT_HEIGHT = 4;  // 默认长方形高度为 4 dp;
    private final int DEFAULT_EDGE_OFFSET = 5; // 指示小园点距左右边距为 5dp
    private float currentBmi = 28.5f; // 现在bmi (核心)
    private Paint barPaint, dotPaint, dotBorderPaint, valuePaint, labelPaint; // 画笔
    private int colorThin, colorNormal, colorObesity, colorOverWeight; // 偏瘦颜色，正常颜色，偏胖颜色，肥胖颜色 (读取自于xml)
    private int indicatorColor; //指示的颜色
    private RectF barRect; // 长方形矩阵
    private  int centerY; // y 轴中心位置
     private  int rectTopSpace; //距离矩形顶部间隙
    private   int rectBottomSpace; //距离矩形底部间隙
    private  int rectHeight; // 矩阵高度
    private  int edgeOffset;
    private float indicatorX; // 指示x坐标
    /**
     * Loaded once when the view is constructed; the four entries are drawn left to right, one per
     * quarter, so their order must follow the thin, normal, overweight and obese ranges.
     */
    private String[] rangeLabels = new String[]{CalendarDataManager.getPluginString(R.string.calendar_BmiView_string_1),
            CalendarDataManager.getPluginString(R.string.calendar_BmiView_string_2),
            CalendarDataManager.getPluginString(R.string.calendar_BmiView_string_3),
            CalendarDataManager.getPluginString(R.string.calendar_BmiView_string_4)}; //范围标记
    /**
     * Literal text, not derived from thinBmi, normalBmi and overweightBmi, so changing a threshold
     * means changing the matching label too; each label is drawn at a quarter boundary.
     */
    private String[] thresholdLabels = new String[]{"18.5", "24.0", "28.0"}; // bmi 门槛标记
    protected Paint.FontMetricsInt valueMetrics, labelMetrics; // 文字测量对象
    public BmiView(Context context) {
        this(context, null);
    }

    public BmiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The metrics objects are allocated before initPaints, which fills them from the paints' text
     * sizes.
     */
    public BmiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelMetrics = new Paint.FontMetricsInt();
        valueMetrics = new Paint.FontMetricsInt();
        readAttributes(context, attrs);
        initPaints();
    }


    private float diff(float a, float b) { //两数之间的差值
        return a - b;
    }

    private void drawThresholdLabels(Canvas canvas) { // 绘制门槛标记
        // Labels sit on the boundaries between quarters: a width of 400 puts them at x = 100, 200
        // and 300. labelPaint is centre-aligned, so x is the middle of each label.
        int xOffset = measuredWidth / 4; // 每个门槛标记的间隔 xOffset
        int x = xOffset;

        // The baseline lies rectTopSpace above the bar's top edge, so the bottom of the text
        // clears the bar by about that gap.
        float y = centerY - rectHeight / 2 - rectTopSpace;   // bmi门槛标记的y坐标
        for (String label : thresholdLabels) { // 依次绘制位于x,y处的门槛标记
            canvas.drawText(label, x, y, labelPaint);
            x = x + xOffset;
        }
    }

    private void drawRangeLabels(Canvas canvas) { // 绘制范围标记
        int length = 4; // 范围标记一次只有4个
        int xOffset = measuredWidth / length; // 每个范围标记的间隔 xOffset
        // Each range name is centred in its quarter: a width of 400 gives x = 50, 150, 250 and
        // 350.
        int x = xOffset / 2;

        int ascent = Math.abs(valueMetrics.ascent); // 文字四格的上部高度
        // Adding the ascent moves the baseline down so that the top of the text, not its baseline,
        // sits rectBottomSpace below the bar.
        float y = centerY + rectHeight / 2 + rectBottomSpace + ascent; // bmi范围标记文字
        for (String label : rangeLabels) { // 依次绘制
            canvas.drawText(label, x, y, labelPaint);
            x = x + xOffset;
        }
    }

    /**
     * Values outside 10..36 are clamped to the nearer end so the dot stays on the bar; invalidate
     * schedules onDraw, which recomputes the dot position.
     */
    public void setCurrenBmi(float bmi) {
        this.currentBmi = bmi;
        if (bmi < minBmi) {
            currentBmi = minBmi;
        } else if (bmi > maxBmi) {
            currentBmi = maxBmi;
        }
        invalidate();
    }

    private void updateIndicatorPosition() { // 更新指示点坐标
        int part = 4;
        // Each range gets exactly a quarter of the width whatever its BMI span, so the scale is
        // linear inside a quarter but not across the whole bar.
        float offset = measuredWidth / (float) part;
        if (currentBmi < thinBmi) { // 偏瘦
            indicatorColor = colorThin;
            // Example: width 400 and BMI 14.25 give 100 * 4.25 / 8.5 = 50.
            indicatorX = offset * diff(currentBmi, minBmi) / (thinBmi - minBmi); // 画布的1/4 x轴宽度
            // Only a BMI clamped to 10 lands at x = 0; moving it edgeOffset inward keeps the left
            // edge from cutting the dot in half.
            if (indicatorX == 0) {
                indicatorX =  + edgeOffset;
            }

        } else if (thinBmi <= currentBmi && currentBmi < normalBmi) { // 正常
            indicatorColor = colorNormal;
            // Example: width 400 and BMI 21.25 give 100 + 100 * 2.75 / 5.5 = 150.
            indicatorX = offset + offset * diff(currentBmi, thinBmi) / (normalBmi - thinBmi); // 画布的2/4 x轴
        } else if (normalBmi <= currentBmi && currentBmi < overweightBmi) { // 偏胖
            indicatorColor = colorOverWeight;
            indicatorX = offset * 2 + offset * diff(currentBmi, normalBmi) / (overweightBmi - normalBmi); // 画布的3/4 x轴
        } else { // 肥胖
            indicatorColor =  colorObesity;
            // Example: width 400 and the default BMI 28.5 give 300 + 100 * 0.5 / 8 = 306.25; BMI
            // 36 gives 400.
            indicatorX = offset * 3 + offset * diff(currentBmi, overweightBmi) / (maxBmi - overweightBmi); // 画布最后的
            // Reached at the clamped maximum, where x equals the full width; shifting left by
            // edgeOffset keeps the dot inside the view.
            if (indicatorX == measuredWidth) {
                indicatorX =  indicatorX - edgeOffset;
            }
        }
    }

    private void drawIndicator(Canvas canvas) { // 画指示
        dotPaint.setColor(indicatorColor);
        // A white 5dp circle under a 3dp colored one leaves a 2dp white ring; the centre height
        // equals centerY from onMeasure.
        canvas.drawCircle(indicatorX, getMeasuredHeight() / 2, dpToPx(5), dotBorderPaint);
        canvas.drawCircle(indicatorX, getMeasuredHeight() / 2, dpToPx(3), dotPaint);
    }

    /** 0.248 0.498 0.748 用于相邻颜色之间的分界 **/
    private void drawBar(Canvas canvas) { // 画长方形
        // Each color appears twice at neighbouring stops, so the bar shows solid bands with hard
        // edges instead of a blend; the shader is rebuilt on every draw from the current width.
        LinearGradient gradient = new
                LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{
                colorThin, colorThin, colorNormal, colorNormal, colorOverWeight, colorOverWeight, colorObesity, colorObesity},
                new float[]{0, 0.25f, 0.248f, 0.5f, 0.498f, 0.75f, 0.748f, 1}, Shader.TileMode.MIRROR);
        barPaint.setShader(gradient);
        canvas.drawRoundRect(barRect, dpToPx(4), dpToPx(4), barPaint);
    }

    private void readAttributes(Context context, AttributeSet attrs) { // 配置自定义属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BmiView);
        colorThin = attributes.getColor(R.styleable.BmiView_color_thin, DEFAULT_COLOR_THIN);
        colorNormal = attributes.getColor(R.styleable.BmiView_color_normal, DEFAULT_COLOR_NORMAL);
        colorOverWeight = attributes.getColor(R.styleable.BmiView_color_over_weight, DEFAULT_COLOR_OVER_WEIGHT);
        colorObesity = attributes.getColor(R.styleable.BmiView_color_obesity, DEFAULT_COLOR_OBESITY);
        // getDimension returns pixels, so the defaults are converted from dp first; the int cast
        // drops any fraction.
        rectTopSpace = (int) attributes.getDimension(R.styleable.BmiView_rect_top_space, dpToPx(DEFAULT_PADDING_TOP));// 距离矩形顶部间隙
        rectBottomSpace = (int) attributes.getDimension(R.styleable.BmiView_rect_bottom_space, dpToPx(DEFAULT_PADDING_BOTTOM));  //距离矩形底部间隙
        rectHeight = (int) attributes.getDimension(R.styleable.BmiView_rect_height, dpToPx(DEFAULT_RECT_HEIGHT));// 矩形高度
        // Not read from XML; it is always the 5dp default.
        edgeOffset = dpToPx(DEFAULT_EDGE_OFFSET);// 指示点距离左右边距

        // Recycling hands the TypedArray back for reuse, so every attribute must be read before
        // this call.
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
        labelPaint.setTextSize(dpToPx(11));
        labelPaint.setColor(Color.parseColor("#999999"));
        // The metrics are read after setTextSize because they depend on the size; reading them
        // earlier would record the default size's metrics.
        labelPaint.getFontMetricsInt(labelMetrics);
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(dpToPx(12));
        // drawRangeLabels takes its ascent from these 12dp metrics.
        valuePaint.getFontMetricsInt(valueMetrics);

    }
    private int dpToPx(int dp) { //dp 转 px
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Position and color must be refreshed before drawIndicator reads them, and the bar is
        // painted before the dot so the dot lies on top.
        updateIndicatorPosition();
        drawBar(canvas);
        drawIndicator(canvas);
        drawThresholdLabels(canvas);
        drawRangeLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw reads these cached values, so nothing correct is drawn until a measure pass has
        // run.
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        centerY = measuredHeight / 2;
        // The bar spans the full width and is centred vertically; rectHeight / 2 is integer
        // division, so an odd height such as 11px yields a 10px bar from centerY - 5 to centerY +
        // 5.
        barRect = new RectF(0, centerY - rectHeight / 2, measuredWidth, centerY + rectHeight / 2); // 绘制长方形矩阵
    }
}

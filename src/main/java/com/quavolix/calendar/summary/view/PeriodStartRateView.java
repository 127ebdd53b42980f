/*
 * Custom view that draws a horizontal gradient bar comparing a predicted period start day with the
 * actual one. setData stores a mode and two date strings, then invalidates. onMeasure works out
 * the bar rectangle and the marker x positions at one third, one half and two thirds of the width,
 * and swaps the outer two under RTL. onDraw then paints, in order, the bar, the dashed stems, the
 * marker icons, the dates under the bar and the rounded tags above it. Mode 0 draws nothing,
 * MODE_REAL_ONLY draws one centered actual marker, and the two BOTH modes put the actual and
 * predicted markers on opposite outer positions.
 */
package com.quavolix.calendar.summary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 经期开始日：预测与实际对比条形图
 */
public class PeriodStartRateView extends View {

    /**
     * Left and right here refer to LeftX and RightX. Under RTL those two values swap in onMeasure,
     * so on screen the sides are mirrored.
     */
    public static final int MODE_BOTH_LEFT = 1;//实际在左，预测在右
    public static final int MODE_BOTH_RIGHT = 3;//实际在右，预测在左
    public static final int MODE_REAL_ONLY = 2;

    // ===== 属性配置 =====
    private int expectStartColor; // 预测开始渐变色
    private int expectEndColor;   // 预测结束渐变色

    private int realStartColor;   // 实际开始渐变色
    private int realEndColor;     // 实际结束渐变色

    private int expectDateColor;  // 预测日期颜色
    private int realDateColor;    // 实际日期颜色

    private int expectBoxColor;   // 预测标签框颜色
    private int realBoxColor;     // 实际标签框颜色

    private int rectTopSpace;   // 渐变条距离顶部间距
    private int rectBottomSpace;   // 渐变条距离日期间距
    private int rectHeight;
    private String expectText = "";
    private String realText = "";

    private int measuredHeight;
    private int measuredWidth;
    private int centerY;
    private RectF rect;
    private Bitmap spotBitmap;//预测日期标记点
    private Bitmap periodBitmap;//实际经期开始icon
    private Bitmap hornPurpleBitmap;//紫色标签角标
    private Bitmap hornRedBitmap;//红色标签角标

    private float periodBitmapWidth;
    private float periodBitmapHeight;
    private float spotWidth;
    private float spotHeight;
    private float hornPurpleWidth;
    private float hornPurpleHeight;
    private float hornRedWidth;
    private float hornRedHeight;

    /**
     * All draw methods read these pixel positions. They are set only in onMeasure, and under RTL
     * LeftX holds the larger value.
     */
    private float LeftX;//渐变长条左侧标记点的X坐标（RTL时在右侧）
    private float RightX;//渐变长条右侧标记点的X坐标（RTL时在左侧）
    private float CenterX;//渐变长条的中点；

    private int mode;//画布样式
    private int chartValue;//预测日减去实际日差值绝对值
    private int labelPaddingX;//标签文字X轴padding
    private int labelPaddingY;//标签文字Y轴padding

    private Paint bitmapPaint;
    private Paint boxPaint;
    private Paint labelPaint;
    private Paint textPaint;
    private Paint linePaint;

    private Path path;

    private char[] textChars = new char[64];
    private String expectLabel;//预测标签文字
    private String realLabel;//实际标签文字
    /**
     * Both are filled once in initPaints right after the text sizes are set. Their ascent gives
     * the vertical offset for the dates and for the tag text.
     */
    protected Paint.FontMetricsInt labelMetrics = new Paint.FontMetricsInt();
    protected Paint.FontMetricsInt textMetrics = new Paint.FontMetricsInt();

    public PeriodStartRateView(Context context) {
        this(context, null);
    }

    public PeriodStartRateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriodStartRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaints();
    }

    /**
     * The result is truncated toward zero: 6dp at density 2.625 is 15.75 and returns 15.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // ===== 初始化属性 =====
    private void initAttributes(Context context, AttributeSet attrs) {
        // Each attribute falls back to a skin color or a dp default when the layout leaves it out.
        // recycle has to come after the last read from ta.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PeriodStartRateView);
        expectStartColor = ta.getColor(R.styleable.PeriodStartRateView_psr_yuce_start_color, SkinManager2.getInstance().getColor(R.color.summary_yuce_start_color));
        expectEndColor = ta.getColor(R.styleable.PeriodStartRateView_psr_yuce_end_color, SkinManager2.getInstance().getColor(R.color.summary_yuce_end_color));
        realStartColor = ta.getColor(R.styleable.PeriodStartRateView_psr_real_start_color, SkinManager2.getInstance().getColor(R.color.main_progress_bg));
        realEndColor = ta.getColor(R.styleable.PeriodStartRateView_psr_real_end_color, SkinManager2.getInstance().getColor(R.color.summary_real_end_color));
        expectDateColor = ta.getColor(R.styleable.PeriodStartRateView_psr_yuce_date_color, SkinManager2.getInstance().getColor(R.color.black_b));
        realDateColor = ta.getColor(R.styleable.PeriodStartRateView_psr_real_date_color, SkinManager2.getInstance().getColor(R.color.red_bt));
        expectBoxColor = ta.getColor(R.styleable.PeriodStartRateView_psr_yuce_kuang_color, SkinManager2.getInstance().getColor(R.color.summary_yuce_start_color));
        realBoxColor = ta.getColor(R.styleable.PeriodStartRateView_psr_real_kuang_color, SkinManager2.getInstance().getColor(R.color.summary_real_kuang_color));
        // getDimension returns pixels, which are cast to int. The defaults are 19dp, 12dp and 6dp,
        // converted by dpToPx.
        rectTopSpace = (int) ta.getDimension(R.styleable.PeriodStartRateView_psr_rect_top_space, dpToPx(19));
        rectBottomSpace = (int) ta.getDimension(R.styleable.PeriodStartRateView_psr_rect_bottom_space, dpToPx(12));
        rectHeight = (int) ta.getDimension(R.styleable.PeriodStartRateView_psr_rect_height, dpToPx(6));
        ta.recycle();

        // The bitmaps are decoded once per view, and their sizes are cached as floats so the draw
        // pass does not query them again.
        spotBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jkty_bar_icon_spot);
        periodBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jkty_bar_icon_yuejing);
        hornPurpleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jkty_pop_horn_purple);
        hornRedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jkty_pop_horn_red);
        periodBitmapWidth = periodBitmap.getWidth();
        periodBitmapHeight = periodBitmap.getHeight();
        spotWidth = spotBitmap.getWidth();
        spotHeight = spotBitmap.getHeight();

        hornPurpleWidth = hornPurpleBitmap.getWidth();
        hornPurpleHeight = hornPurpleBitmap.getHeight();
        hornRedWidth = hornRedBitmap.getWidth();
        hornRedHeight = hornRedBitmap.getHeight();

        // This padding surrounds the tag text and sets the size of the tag boxes: width is text
        // width plus 2*labelPaddingX, and height is ascent plus 2*labelPaddingY.
        this.labelPaddingX = dpToPx(8);
        this.labelPaddingY = dpToPx(5);
    }

    private void initPaints() {
        // 渐变画笔
        path = new Path();
        // boxPaint is shared. drawGradientBar gives it a shader, and the tag methods reset it to a
        // solid color, so the bar's shader has to be set again on every draw, which
        // drawGradientBar does.
        boxPaint = new Paint();
        boxPaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        // 日期字体设置
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(dpToPx(12));
        // The metrics are read after the size is set, so the ascent matches 12dp text.
        labelPaint.getFontMetricsInt(labelMetrics);
        // 标签中的文字设置
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(11));
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.getFontMetricsInt(textMetrics);
        // 虚线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The dash pattern is not set here; drawDashLines sets it on every draw.
        linePaint.setStrokeWidth(dpToPx(1));
    }

    /**
     * 设置数据
     *
     * @param model      0不展示柱状图  1、3都展示  2 只展示实际
     * @param chartValue 预测日减去实际日差值绝对值
     * @param expectText 预测日
     * @param realText   实际日
     */
    public void setData(int model, int chartValue, String expectText, String realText) {
        // realText is drawn in every nonzero mode, and expectText in every mode except
        // MODE_REAL_ONLY.
        this.mode = model;
        this.chartValue = chartValue;
        this.expectText = expectText;
        this.realText = realText;
        //数据改变时重新绘制
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mode is checked first, so mode 0 skips even the bar. Every other branch uses rect
        // and the x positions from onMeasure, so a measure pass has to have run first.
        if (mode == 0) {
            return;
        }
        // The call order sets the layering: the bar at the bottom, then the stems and icons on top
        // of it, the dates below it, and the tags last above the stems.
        drawGradientBar(canvas);
        drawDashLines(canvas);
        drawPeriodIcons(canvas);
        drawLabels(canvas);
        drawTags(canvas);
    }

    // ===== 绘制渐变条 =====
    private void drawGradientBar(Canvas canvas) {
        int[] color;
        float[] position;
        // Colors pair with positions. Each new segment starts 0.002 below where the previous one
        // ended, which puts the color change at that boundary. Here the predicted colors cover the
        // outer thirds and the actual colors cover 0.328 to 0.66.
        if (mode == MODE_BOTH_LEFT) {
            color = new int[]{expectStartColor, expectEndColor, realStartColor, realEndColor, expectStartColor, expectEndColor};
            position = new float[]{0f, 0.33f, 0.328f, 0.66f, 0.658f, 1f};
        } else if (mode == MODE_BOTH_RIGHT) {
            color = new int[]{expectStartColor, expectEndColor, realStartColor, realEndColor};
            // Predicted colors run from 0 to 0.66 and actual colors from 0.658 to 1. Under RTL the
            // order flips: actual from 0 to 0.342, then predicted.
            position = new float[]{0f, 0.66f, 0.658f, 1f};
            if (BitmapRtlUtil.Companion.isRtlLayout()) {
                color = new int[]{realStartColor, realEndColor, expectStartColor, expectEndColor};
                position = new float[]{0f, 0.342f, 0.34f, 1f};
            }
        } else {
            color = new int[]{expectStartColor, expectEndColor, realStartColor, realEndColor};
            // In real-only mode the bar is half predicted colors and half actual colors, with the
            // change near 0.48 to 0.5. Under RTL only the color order is swapped.
            position = new float[]{0f, 0.50f, 0.48f, 1f};
            if (BitmapRtlUtil.Companion.isRtlLayout()) {
                color = new int[]{realStartColor, realEndColor, expectStartColor, expectEndColor};
            }
        }
        // The gradient runs along x from 0 to the measured width, the same span as rect, so the
        // MIRROR tiling never shows inside the bar.
        LinearGradient gradient = new LinearGradient(
                0, 0,
                getMeasuredWidth(), 0,
                color,
                position,
                Shader.TileMode.MIRROR
        );
        boxPaint.setShader(gradient);
        canvas.drawRoundRect(rect, dpToPx(6), dpToPx(6), boxPaint);
    }

    // ===== 绘制虚线 =====
    private void drawDashLines(Canvas canvas) {
        // Dashes are 5px on and 5px off with a phase of 1. Each stem rises from the bar center by
        // rectTopSpace, to the point where the tag's horn bitmap ends.
        linePaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        if (mode == MODE_BOTH_LEFT) {
            // In this mode the predicted stem is at RightX and the actual stem is at LeftX. The
            // reset between them stops the second drawPath from redrawing the first stem in the
            // other color.
            path.moveTo(RightX, centerY);
            path.lineTo(RightX, centerY - rectTopSpace);
            linePaint.setColor(expectStartColor);
            canvas.drawPath(path, linePaint);
            path.reset();

            path.moveTo(LeftX, centerY);
            path.lineTo(LeftX, centerY - rectTopSpace);
            linePaint.setColor(realStartColor);
            canvas.drawPath(path, linePaint);
        } else if (mode == MODE_BOTH_RIGHT) {
            path.moveTo(LeftX, centerY);
            path.lineTo(LeftX, centerY - rectTopSpace);
            linePaint.setColor(expectStartColor);
            canvas.drawPath(path, linePaint);
            path.reset();

            path.moveTo(RightX, centerY);
            path.lineTo(RightX, centerY - rectTopSpace);
            linePaint.setColor(realStartColor);
            canvas.drawPath(path, linePaint);
        } else {
            path.moveTo(CenterX, centerY);
            path.lineTo(CenterX, centerY - rectTopSpace);
            linePaint.setColor(realStartColor);
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * Each date uses its marker's x, and labelPaint is center aligned, so the text sits centered
     * under the marker.
     */
    private void drawLabels(Canvas canvas) {
        float expectDateX = 0;
        float realDateX;
        if (mode == MODE_BOTH_LEFT) {
            expectDateX = RightX;
            realDateX = LeftX;
        } else if (mode == MODE_BOTH_RIGHT) {
            expectDateX = LeftX;
            realDateX = RightX;
        } else {
            realDateX = CenterX;
        }

// 预测日期
        if (mode != MODE_REAL_ONLY) {
            labelPaint.setColor(expectDateColor);
            int offsetExpectY = Math.abs(labelMetrics.ascent);
            // The baseline is rect.bottom + rectBottomSpace + |ascent|, which puts the top of the
            // glyphs rectBottomSpace below the bar. For example, bottom 53, space 31 and ascent 30
            // give a baseline of 114.
            canvas.drawText(expectText, expectDateX, rect.bottom + rectBottomSpace + offsetExpectY, labelPaint);
        }
// 实际日期
        labelPaint.setColor(realDateColor);
        int offsetRealY = Math.abs(labelMetrics.ascent);
        canvas.drawText(realText, realDateX, rect.bottom + rectBottomSpace + offsetRealY, labelPaint);
    }

    private void drawPeriodIcons(Canvas canvas) {
        // Each icon is centered on its marker x and on the bar's centerY. The predicted spot is
        // drawn only in the two BOTH modes.
        if (mode == MODE_BOTH_LEFT) {
            canvas.drawBitmap(periodBitmap, LeftX - periodBitmapWidth / 2, centerY - periodBitmapHeight / 2, bitmapPaint);
            canvas.drawBitmap(spotBitmap, RightX - spotWidth / 2, centerY - spotHeight / 2, bitmapPaint);
        } else if (mode == MODE_BOTH_RIGHT) {
            canvas.drawBitmap(periodBitmap, RightX - periodBitmapWidth / 2, centerY - periodBitmapWidth / 2, bitmapPaint);
            canvas.drawBitmap(spotBitmap, LeftX - spotWidth / 2, centerY - spotHeight / 2, bitmapPaint);
        } else {
            canvas.drawBitmap(periodBitmap, CenterX - periodBitmapWidth / 2, centerY - periodBitmapHeight / 2, bitmapPaint);
        }
    }

    /**
     * Both BOTH modes use one string for the actual tag and also draw a predicted tag. Real-only
     * mode uses a different string. The strings are looked up again on every draw.
     */
    private void drawTags(Canvas canvas) {
        if (mode == MODE_BOTH_LEFT) {
            drawExpectLabel(canvas, RightX);
            realLabel = DynamicLangController.getPluginString(R.string.chartview_MeetHhPeriodCycleChartView_string_1);
            drawRealLabel(canvas, realLabel, LeftX);
        } else if (mode == MODE_BOTH_RIGHT) {
            drawExpectLabel(canvas, LeftX);
            realLabel = DynamicLangController.getPluginString(R.string.chartview_MeetHhPeriodCycleChartView_string_1);
            drawRealLabel(canvas, realLabel, RightX);
        } else {
            realLabel = DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_1);
            drawRealLabel(canvas, realLabel, CenterX);
        }
    }

    // ===== 绘制预测标签 =====
    private void drawExpectLabel(Canvas canvas, float x) {
        // From bottom to top: the horn's bottom sits at centerY - rectTopSpace, and the box's
        // bottom meets the horn's top. With text 30px wide and labelPaddingX of 21, the box is
        // 72px wide.
        expectLabel = DynamicLangController.getPluginString(R.string.expect_tag);
        // reset removes the gradient shader that drawGradientBar left on boxPaint, so the box is
        // filled with the solid tag color.
        boxPaint.reset();
        boxPaint.setColor(expectBoxColor);
        textChars = expectLabel.toCharArray();
        float paramsDpToPx = textPaint.measureText(textChars, 0, textChars.length);
        //标签背景框宽高
        float offsetY = Math.abs(textMetrics.ascent);
        float bgWidth = paramsDpToPx + labelPaddingX * 2;
        float bgheight = labelPaddingY * 2 + offsetY;
        //先画角标
        canvas.drawBitmap(hornPurpleBitmap, x - hornPurpleWidth / 2, centerY - rectTopSpace - hornPurpleHeight, bitmapPaint);
        //再画背景
        RectF rf = new RectF(x - bgWidth / 2, centerY - rectTopSpace - bgheight - hornPurpleHeight, x + bgWidth / 2, centerY - rectTopSpace - hornPurpleHeight);
        canvas.drawRoundRect(rf, dpToPx(20), dpToPx(20), boxPaint);
        //文字居中，整体上移3px

        canvas.drawText(expectLabel, rf.centerX(), rf.centerY() + offsetY / 2 - 3, textPaint);
    }

    // ===== 绘制实际标签 =====
    private void drawRealLabel(Canvas canvas, String text, float x) {
        // This also sets the field, so realLabel always holds the last actual tag text that was
        // drawn.
        realLabel = text;
        boxPaint.reset();
        boxPaint.setColor(realBoxColor);
        textChars = realLabel.toCharArray();
        float paramsDpToPx = textPaint.measureText(textChars, 0, textChars.length);
        //标签背景框宽高
        float offsetY = Math.abs(textMetrics.ascent);
        float bgWidth = paramsDpToPx + labelPaddingX * 2;
        float bgheight = labelPaddingY * 2 + offsetY;

        //先画角标
        canvas.drawBitmap(hornRedBitmap, x - hornRedWidth / 2, centerY - rectTopSpace - hornRedHeight, bitmapPaint);
        //画背景
        RectF rf = new RectF(x - bgWidth / 2, centerY - rectTopSpace - bgheight - hornRedHeight, x + bgWidth / 2, centerY - rectTopSpace - hornRedHeight);
        canvas.drawRoundRect(rf, dpToPx(20), dpToPx(20), boxPaint);
        //文字居中，整体上移3px
        canvas.drawText(realLabel, rf.centerX(), rf.centerY() + offsetY / 2 - 3, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All layout geometry is recomputed here on each measure, and rect does not exist until
        // this has run once.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        // The bar is rectHeight tall around centerY, using integer halves: a height of 15 gives 7
        // above and 7 below, so the bar is 14 tall.
        centerY = measuredHeight / 2;
        rect = new RectF(
                0,
                centerY - rectHeight / 2,
                measuredWidth,
                centerY + rectHeight / 2
        );
        // Integer division is used: a width of 1000 gives LeftX 333, CenterX 500 and RightX 666.
        // Under RTL, LeftX becomes 1000/3*2 = 666 and RightX becomes 666/2 = 333, so the two outer
        // markers swap.
        LeftX = measuredWidth / 3;
        CenterX = measuredWidth / 2;
        RightX = LeftX + LeftX;
        if (BitmapRtlUtil.Companion.isRtlLayout()) {
            LeftX = measuredWidth / 3 * 2;
            RightX = LeftX / 2;
        }


    }

}

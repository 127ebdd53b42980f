/*
 * Draws one calendar month as a custom Android view: a month name at the top, a row of seven
 * weekday labels, and a six-by-seven grid of day numbers coloured by each day's period, pregnancy,
 * future and today state. The constructor reads colours and sizes from XML attributes, falling
 * back to skin or resource colours, then builds the paints and measures the title and weekday text
 * heights. onMeasure and onSizeChanged pass the width to updateSize, which sets the grid height to
 * 85 percent of the width and derives the cell size from it, so a size pass must run before
 * drawing. onDraw paints the weekday labels, then the days with rounded period backgrounds that
 * join across neighbouring period days, then the month title, whose inset comes from padding
 * measured during the day pass. Right-to-left layouts mirror the column order, the weekday arrays
 * and the title alignment.
 */
package com.quavolix.calendar.year_date.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.quavolix.calendar.util.StringArrayUtil;
import com.quavolix.calendar.year_date.model.CYDay;
import com.quavolix.calendar.year_date.model.CYMonth;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;

import language.LanguageHelper;

public class CYMonthView extends View {
    // 一周的名称
    private String[] weekNames = DynamicLangController.getPluginStringArray(com.quavolix.calendar.R.array.week_name);
    // 另一种排序的星期名称
    private String[] weekNamesAsc = DynamicLangController.getPluginStringArray(com.quavolix.calendar.R.array.week_name_asc);
    // 月份名称
    private String[] monthNames = DynamicLangController.getPluginStringArray(R.array.month_array);
    private String tag = "CYMonthView";

    /**
     * Month model that supplies the day grid, the month number and the week style; while it is
     * null, onDraw draws nothing.
     */
    private CYMonth cyMonth;
    // 日期距离边界最小的距离，默认为0，变化时取最小值
    private float dayPadding = 0;
    // 星期 向周边的距离
    private float weekPadding = 0;
    // 月份标题 向周边的距离 (已经废弃)
    private float monthPadding = 0;
    // 日期文本 rect
    private Rect dayTextBounds = new Rect();
    // 月份文本 rect
    private Rect monthTextBounds = new Rect();
    // 日期画笔
    private Paint dayPaint;
    // 月份标题
    private Paint monthPaint;
    // 星期画笔
    private Paint weekPaint;
    // 经期背景 path
    private Path periodPath = new Path();
    // 经期背景 paint
    private Paint periodPaint = new Paint();
    // 单个天格子的宽，高
    private float dayWidth;
    private float dayHeight;
    // 日期字体基本信息
    private Paint.FontMetrics dayFontMetrics;
    // 日期rect
    private Rect dayRect;
    // 星期字体基本信息
    private Paint.FontMetrics weekFontMetrics;
    // 星期rect
    private Rect weekRect;
    // 调试使用
    private boolean debugDraw = false;
    // view总宽度
    private float viewWidth;
    // view总高度
    private float viewHeight;
    // 显示天区域的布局高度(不包含月份标题，月份星期区域，不能包含view内部padding，对齐与onMeasure)
    private float contentHeight;
    // 无数据的日期颜色
    private int colorPastNormal;
    // 历史来大姨妈颜色
    private int colorPastPeriod;
    // 历史大姨妈 背景颜色
    private int colorPeriodBackground;
    // 历史怀孕颜色
    private int colorPastPregnancy;
    // 未来正常日期颜色
    private int colorFutureNormal;
    // 未来大姨妈颜色
    private int colorFuturePeriod;
    //  今日文本颜色
    private int colorTodayText;
    //  今日颜色
    private int colorTodayPeriod;
    //  今日怀孕颜色
    private int colorTodayPregnancy;
    // 月份文本大小
    private float monthFontSize;
    // 星期文本大小
    private int weekFontSize;
    // 日期文本大小
    private float dateFontSize;
    // 月份文本颜色
    private int monthColor;
    // 星期文本颜色
    private int weekColor;
    // 月份文本 height
    private float monthTextHeight;
    // 星期文本 height
    private float weekTextHeight;
    // 星期名称距离上下边界的空隙
    private int weekTopMargin;
    /**
     * Always set to the same value as weekTopMargin in initAttributes; both are added into
     * getWeekViewHeight.
     */
    private int weekBottomMargin;
    // 月份标题距离上下边界的空隙
    private float monthTitlePadding;
    // 经期背景圆角
    private int periodBackgroundRound;
    // 显示rtl的星期
    private String[] weekNamesRtl;
    /**
     * Reversed copies of the two weekday arrays, built only when the layout is right-to-left at
     * construction; drawWeekNames uses them instead of mirroring the label positions.
     */
    private String[] weekNamesAscRtl;
    /**
     * Resolved as a field initializer, which runs before the constructor body, so it is already
     * set when initAttributes calls getWeekFontSize.
     */
    private String languageCode = LanguageHelper.parseLocale(IntlManager.Companion.getInstance().getCurrentLanguage()).getLanguage();

    public CYMonthView(Context context) {
        this(context, null);
    }

    public CYMonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CYMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so attributes, paints and text heights are ready before
        // the first measure pass.
        initAttributes(context, attrs);
    }

    /**
     * Picks the day number colour by precedence. For future days, isHuifu wins and gives the
     * normal future colour, then predicted period, then pregnancy (which reuses the past pregnancy
     * colour), else normal. Non-future days check today first, where pregnancy beats period and a
     * plain today uses colorTodayPeriod; other days go period, then pregnancy, then normal.
     */
    private void setDayColor(Paint paint, CYDay cyDay) {
        if (cyDay.isFuture()) {// 未来日期
            if (cyDay.isHuifu()) {
                paint.setColor(colorFutureNormal);
            } else if (cyDay.isPredictedPeriod()) {
                paint.setColor(colorFuturePeriod);
            } else if (cyDay.isPregnancy()) {
                paint.setColor(colorPastPregnancy);
            } else {
                paint.setColor(colorFutureNormal);
            }
        } else {// 历史日期
            if (cyDay.isToday()) {
                if (cyDay.isPregnancy()) {
                    paint.setColor(colorTodayPregnancy);
                } else if (cyDay.isPeriod()) {
                    paint.setColor(colorPastPeriod);
                } else {
                    paint.setColor(colorTodayPeriod);
                }
            } else if (cyDay.isPeriod()) {
                paint.setColor(colorPastPeriod);
            } else if (cyDay.isPregnancy()) {
                paint.setColor(colorPastPregnancy);
            } else {
                paint.setColor(colorPastNormal);
            }
        }
    }

    private void drawDay(Canvas canvas, CYDay cyDay) {
        // Null cells and cells whose status is none get neither mark nor number. The today outline
        // is drawn before the number so the text lies on top of it.
        if (cyDay == null) {
            return;
        }
        if (cyDay.isStatusNone()) {
            return;
        }
        drawTodayMark(canvas, cyDay);
        // 画日期文本
        drawDayText(canvas, cyDay);
        // 调试标志
        drawTodayCircle(canvas);
    }

    private void drawDayText(Canvas canvas, CYDay cyDay) {
        // drawDays has already translated the canvas to this cell's origin, so dayRect spans one
        // cell starting at 0,0.
        String dayName = String.valueOf(cyDay.getDay());
        setDayColor(dayPaint, cyDay);
        // Example of the baseline: with centerY 30, top -20 and bottom 5, the baseline is 30 -
        // 12.5 + 20 = 37.5, which places the glyph box from 17.5 to 42.5, centred on 30.
        canvas.drawText(dayName, dayRect.centerX(),
                // 居中公式：centery = baseline + (bottom - top) /2;这里 baseline 为： height - (bottom - top) /2
                dayRect.centerY() - (dayFontMetrics.bottom - dayFontMetrics.top) / 2 - dayFontMetrics.top, dayPaint);
        // 计算往左右移动的距离，使用获取移动距离最小的值，保证每列大小一致
        updateDayPadding(dayName);
    }

    /*
     * 画天+背景
     * */
    private void drawDays(Canvas canvas) {
        // Each nesting level saves and restores, so row and column translations apply to one cell
        // only and do not pile up across the loops.
        canvas.save();
        // 移动坐标系位置
        canvas.translate(0, getDayViewTop());
        // Always six rows of seven cells; cells with no day are filtered out later, in drawDay and
        // drawPeriodBackground.
        for (int row = 0; row < 6; row++) {
            canvas.save();
            canvas.translate(0, row * dayHeight);
            for (int col = 0; col < 7; col++) {
                canvas.save();
                // 画list item
                if (BitmapRtlUtil.Companion.isRtlLayout()) {
                    // Mirrors only the screen position: model column 0 lands at 6 * dayWidth, the
                    // right edge, while the model is still read by its logical column.
                    canvas.translate((7 - col - 1) * dayWidth, 0);
                } else {
                    canvas.translate(col * dayWidth, 0);
                }
                CYDay cyDay = cyMonth.getCYDay(row, col);
                // 画背景
                drawPeriodBackground(canvas, cyDay, row, col);
                // 画日期
                drawDay(canvas, cyDay);
                canvas.restore();
            }
            canvas.restore();
        }
        canvas.restore();
    }

    /*
     * 画月份标题
     * */
    private void drawMonthTitle(Canvas canvas) {
        float x;
        // Expects getMonth in the range 1 to 12, used as a 1-based index, so month 1 maps to index
        // 0.
        String monthName = monthNames[cyMonth.getMonth() - 1];
        if (BitmapRtlUtil.Companion.isRtlLayout()) {
            // RTL 时右对齐
            monthPaint.getTextBounds(monthName, 0, monthName.length(), monthTextBounds);
            // Right-aligns with the same inset the day text uses. With viewWidth 700, dayPadding
            // 18 and a text width of 80, x is 602.
            x = viewWidth - dayPadding - monthTextBounds.width();
        } else {
            // Left inset equals the smallest side gap measured for day numbers, so the title lines
            // up with the edge of the widest number in the first column.
            x = dayPadding;
        }
        canvas.save();
        // A baseline at monthTextHeight keeps the title's measured bounds inside the top band
        // reserved by getMonthTitleViewHeight.
        canvas.drawText(monthName, x, monthTextHeight, monthPaint);
        canvas.restore();
    }

    /**
     * Fills a background only for non-future period days; predicted future periods get coloured
     * text but no fill.
     */
    private void drawPeriodBackground(Canvas canvas, CYDay cyDay, int index, int dayColumn) {
        if (cyDay == null || cyDay.isStatusNone()) {
            return;
        }
        if (cyDay.isFuture()) {
            return;
        }
        if (!cyDay.isPeriod()) {
            return;
        }
        CYDay leftDay = null, rightDay = null;
        // Neighbours come from the same row only, so a run of period days splits into separate
        // shapes at row edges. Column 0 has no left neighbour and column 6 has no right one.
        if (dayColumn == 0) {
            rightDay = cyMonth.getCYDay(index, dayColumn + 1);
        } else {
            leftDay = cyMonth.getCYDay(index, dayColumn - 1);
            if (dayColumn != 6) {
                rightDay = cyMonth.getCYDay(index, dayColumn + 1);
            }
        }

        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. A cell
        // with period neighbours on both sides is square. With only a left neighbour, its far end
        // is rounded; with only a right neighbour, its near end is rounded. An isolated day is
        // rounded on all four corners.
        float[] rr;
        if (leftDay != null && !leftDay.isStatusNone() && leftDay.isPeriod()) {
            if (rightDay != null && !rightDay.isStatusNone() && rightDay.isPeriod()) {
                rr = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            } else {
                // In right-to-left the logical left neighbour sits on the screen's right, so the
                // rounded corners flip to the screen's left side.
                if (BitmapRtlUtil.Companion.isRtlLayout()) {
                    rr = new float[]{periodBackgroundRound, periodBackgroundRound, 0, 0, 0, 0, periodBackgroundRound, periodBackgroundRound};
                } else {
                    rr = new float[]{0, 0, periodBackgroundRound, periodBackgroundRound, periodBackgroundRound, periodBackgroundRound, 0, 0};
                }
            }
        } else {
            if (dayColumn != 6 && rightDay != null && !rightDay.isStatusNone() && rightDay.isPeriod()) {
                if (BitmapRtlUtil.Companion.isRtlLayout()) {
                    rr = new float[]{0, 0, periodBackgroundRound, periodBackgroundRound, periodBackgroundRound, periodBackgroundRound, 0, 0};
                } else {
                    rr = new float[]{periodBackgroundRound, periodBackgroundRound, 0, 0, 0, 0, periodBackgroundRound, periodBackgroundRound};
                }
            } else {
                rr = new float[]{periodBackgroundRound, periodBackgroundRound, periodBackgroundRound, periodBackgroundRound, periodBackgroundRound, periodBackgroundRound, periodBackgroundRound, periodBackgroundRound};
            }
        }
        // The shared path is reset for each cell because addRoundRect appends to whatever the path
        // already holds.
        periodPath.reset();
        // Starting at -1 stretches the shape one pixel past the cell's left edge so adjacent
        // period cells meet without a seam, while the 1 pixel top and bottom insets keep rows
        // apart.
        RectF rectFF = new RectF(-1, 1, dayWidth, dayHeight - 1);
        periodPath.addRoundRect(rectFF, rr, Path.Direction.CW);
        canvas.drawPath(periodPath, periodPaint);
    }

    private void drawTodayMark(Canvas canvas, CYDay cyDay) {
        // Outlines today only when it is not a period day, using a stroke inset by one pixel with
        // 2dp corners. The style is put back to FILL because dayPaint also draws the day text
        // right after.
        if (cyDay.isToday() && !cyDay.isPeriod()) {
            if (cyDay.isPregnancy()) {
                dayPaint.setColor(colorTodayPregnancy);
            } else {
                dayPaint.setColor(colorTodayPeriod);
            }
            dayPaint.setStyle(Paint.Style.STROKE);
            float round = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            canvas.drawRoundRect(new RectF(1, 1, dayWidth - 1, dayHeight - 1), round, round, dayPaint);
            dayPaint.setStyle(Paint.Style.FILL);
        }
    }

    private float getDayViewTop() {
        // The grid starts below the month title band and the weekday band.
        return getWeekViewTop() + getWeekViewHeight();
    }

    private float getMonthTitleViewHeight() {
        return monthTextHeight + monthTitlePadding;
    }

    /**
     * Chooses an integer resource that the caller reads as sp. Thai, Arabic and Vietnamese share
     * the Taiyu value, the two Chinese codes share WeekFontSize, and every other language uses
     * Other_WeekFontSize.
     */
    private float getWeekFontSize() {
        float size;
        if (IntlLanguageType.THAILAND.getLanguage().equals(languageCode)) {
            size = AppContextHolder.getContext().getResources().getInteger(R.integer.Taiyu_WeekFontSize);
        } else if (IntlLanguageType.ARAB.getLanguage().equals(languageCode)) {
            size = AppContextHolder.getContext().getResources().getInteger(R.integer.Taiyu_WeekFontSize);
        } else if (IntlLanguageType.VIETNAM.getLanguage().equals(languageCode)) {
            size = AppContextHolder.getContext().getResources().getInteger(R.integer.Taiyu_WeekFontSize);
        } else if (IntlLanguageType.CHINESE.getLanguage().equals(languageCode)) {
            size = AppContextHolder.getContext().getResources().getInteger(R.integer.WeekFontSize);
        } else if (IntlLanguageType.CHINESE_TW.getLanguage().equals(languageCode)) {
            size = AppContextHolder.getContext().getResources().getInteger(R.integer.WeekFontSize);
        } else {
            size = AppContextHolder.getContext().getResources().getInteger(R.integer.Other_WeekFontSize);
        }
        return size;
    }

    private float getWeekViewHeight() {
        return weekTextHeight + weekTopMargin + weekBottomMargin;
    }

    private float getWeekViewTop() {
        return getMonthTitleViewHeight();
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // Each colour and size falls back to a default when its attribute is absent. Colour
        // defaults come either from SkinManager2 or straight from resources.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CYMonthView);
        colorPastNormal = ta.getColor(R.styleable.CYMonthView_color_past_normal, SkinManager2.getInstance().getColor(R.color.black_a));
        colorPastPeriod = ta.getColor(R.styleable.CYMonthView_color_past_period, SkinManager2.getInstance().getColor(R.color.white_at));
        colorPeriodBackground = ta.getColor(R.styleable.CYMonthView_color_past_period_bg, SkinManager2.getInstance().getColor(R.color.red_a));
        colorPastPregnancy = ta.getColor(R.styleable.CYMonthView_color_past_pregnancy, context.getResources().getColor(R.color.color_past_pregnancy));
        colorFutureNormal = ta.getColor(R.styleable.CYMonthView_color_future_normal, context.getResources().getColor(R.color.black_a));
        colorFuturePeriod = ta.getColor(R.styleable.CYMonthView_color_future_period, context.getResources().getColor(R.color.red_a));
        colorTodayText = ta.getColor(R.styleable.CYMonthView_color_bg_today_text, context.getResources().getColor(R.color.red_a));
        colorTodayPeriod = ta.getColor(R.styleable.CYMonthView_color_bg_today_period, context.getResources().getColor(R.color.color_bg_today_period));
        colorTodayPregnancy = ta.getColor(R.styleable.CYMonthView_color_bg_today_pregnancy, context.getResources().getColor(R.color.color_bg_today_pregnancy));
        monthColor = ta.getColor(R.styleable.CYMonthView_color_font_month, SkinManager2.getInstance().getColor(R.color.black_a));
        weekColor = ta.getColor(R.styleable.CYMonthView_color_bg_today_pregnancy, SkinManager2.getInstance().getColor(R.color.black_d));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Default sizes are converted from sp to whole pixels: 18sp for the month title and 9sp
        // for day numbers. At density 3 and font scale 1, that gives 54 and 27 pixels.
        monthFontSize = ta.getDimensionPixelSize(R.styleable.CYMonthView_month_font_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm));
        dateFontSize = ta.getDimensionPixelSize(R.styleable.CYMonthView_date_font_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, dm));
        weekFontSize = ta.getDimensionPixelSize(R.styleable.CYMonthView_weekFontSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, getWeekFontSize(), dm));
        monthTitlePadding = ta.getDimensionPixelSize(R.styleable.CYMonthView_month_font_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        weekBottomMargin = weekTopMargin = ta.getDimensionPixelSize(R.styleable.CYMonthView_weekTopMargin, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        periodBackgroundRound = ta.getDimensionPixelSize(R.styleable.CYMonthView_period_bg_round, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // Recycled only after every attribute has been read, since a recycled TypedArray must not
        // be read again.
        ta.recycle();

        if (BitmapRtlUtil.Companion.isRtlLayout()) {
            weekNamesRtl = StringArrayUtil.reverseArray(weekNames);
            weekNamesAscRtl = StringArrayUtil.reverseArray(weekNamesAsc);
        }

        // Order matters: the paints need the colours and sizes above, and measureTextHeights needs
        // monthPaint to exist.
        initPeriodPaint();
        initDayPaint();
        initMonthPaint();
        initWeekPaint();
        measureTextHeights();
    }

    private void initDayPaint() {
        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setDither(true);
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(dateFontSize);
        dayPaint.setFakeBoldText(true);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        // Metrics are captured once for the fixed text size and reused for the baseline of every
        // cell.
        dayFontMetrics = dayPaint.getFontMetrics();
        dayRect = new Rect();
    }

    private void computeDayRects() {
        // Example: a width of 700 gives a contentHeight of 595, so cells are 100 by about 99.17.
        // dayRect truncates this to 100 by 99 for centring text. weekRect shares the cell width
        // but spans the weekday band height.
        dayWidth = viewWidth / 7;
        dayHeight = contentHeight / 6;
        dayRect.left = 0;
        dayRect.top = 0;
        dayRect.right = (int) dayWidth;
        dayRect.bottom = (int) dayHeight;
        // 星期几rect
        weekRect.left = 0;
        weekRect.top = 0;
        weekRect.right = (int) dayWidth;
        weekRect.bottom = (int) getWeekViewHeight();
    }

    private void computeViewHeight() {
        // Total height stacks the month title band, the weekday band and the grid; onMeasure
        // reports this value as the view height.
        viewHeight = contentHeight + getMonthTitleViewHeight() + getWeekViewHeight();
    }

    private void initMonthPaint() {
        monthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        monthPaint.setTextSize(monthFontSize);
        monthPaint.setFakeBoldText(true);
        monthPaint.setColor(monthColor);
    }

    private void initPeriodPaint() {
        periodPaint.setAntiAlias(true);
        periodPaint.setDither(true);
        periodPaint.setColor(colorPeriodBackground);
    }

    /*
     * 计算月份与星期文本高度
     * */
    private void measureTextHeights() {
        Rect rect = new Rect();
        // The month title height comes from the bounds of a fixed localised sample string rather
        // than the actual month name, so it stays the same across months.
        monthPaint.getTextBounds(DynamicLangController.getPluginString(R.string.calendar_CYMonthView_string_8), 0, DynamicLangController.getPluginString(R.string.calendar_CYMonthView_string_8).length(), rect);
        rect.width();
        monthTextHeight = rect.height();
        // The weekday text height is taken from the first ascending weekday name, measured with
        // the same month paint and reused rect.
        monthPaint.getTextBounds(weekNamesAsc[0], 0, weekNamesAsc[0].length(), rect);
        weekTextHeight = rect.height();
    }

    private void initWeekPaint() {
        weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekPaint.setTextSize(weekFontSize);
        weekPaint.setFakeBoldText(true);
        weekPaint.setColor(weekColor);
        weekPaint.setTextAlign(Paint.Align.CENTER);
        weekFontMetrics = weekPaint.getFontMetrics();
        // weekRect is created empty here and filled only by computeDayRects, so weekday drawing
        // relies on a size pass having run.
        weekRect = new Rect();
    }

    // 所有宽高尺寸，原则上布局调整完毕之后
    private void updateSize(float w, float h) {
        // Height is derived from the width alone; the given h is not consulted.
        viewWidth = w;
        contentHeight = computeContentHeight(w);
        computeDayRects();
        computeViewHeight();
    }

    private void drawGrid(Canvas canvas, float gridWidth, float gridHeight, float x, float y) {
        drawGridLines(false, canvas, gridWidth, gridHeight, x, y);
    }

    private void drawGridLines(boolean isRtl, Canvas canvas, float gridWidth, float gridHeight, float x, float y) {
        // Debug aid: when debugDraw is set, draws long horizontal and vertical lines along the
        // given grid cell edges.
        if (debugDraw) {
            canvas.drawLine(0, y, 2000, y, dayPaint);
            canvas.drawLine(0, gridHeight + y, 2000, gridHeight + y, dayPaint);

            canvas.drawLine(x, 0, x, 2000, dayPaint);
            canvas.drawLine(x + gridWidth, 0, x + gridWidth, 2000, dayPaint);
        }
    }

    /**
     * Debug aid: when debugDraw is set, draws a 4 pixel black dot at the cell centre.
     */
    private void drawTodayCircle(Canvas canvas) {
        if (debugDraw) {
            float x = dayWidth / 2;
            float y = dayHeight / 2;
            dayPaint.setColor(Color.BLACK);
            canvas.drawCircle(x, y, 4, dayPaint);
        }
    }

    /*
     * 计算移动距离
     *
     * */
    private void updateDayPadding(String dayName) {
        float left;
        dayPaint.getTextBounds(dayName, 0, dayName.length(), dayTextBounds);
        float TextWidth = dayTextBounds.width();
        dayTextBounds.height();
        // Keeps the smallest side gap seen so far, with 0 standing for not yet set. Example with
        // dayWidth 50: '1' at 6 wide gives 22, then '28' at 14 wide gives 18, so dayPadding
        // becomes 18. The value persists across frames and never grows once it is above zero.
        left = (dayWidth - TextWidth) / 2;
        if (left < dayPadding || dayPadding == 0) {
            dayPadding = left;
        }
    }

    public float computeContentHeight(float w) {
        // Also stores the result into contentHeight as a side effect, not only returning it.
        return contentHeight = w * 0.85f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Days are drawn before the title because drawDayText updates dayPadding, which
        // drawMonthTitle reads for its inset.
        if (cyMonth != null) {
            drawWeekNames(canvas);
            drawDays(canvas);
            drawMonthTitle(canvas);
        }
        canvas.restore();
    }

    /*
     * 画星期
     *
     * */
    private void drawWeekNames(Canvas canvas) {
        canvas.save();
        canvas.translate(0, getWeekViewTop());
        String[] lang = null;
        // Week style 1 selects weekNames and any other value selects the ascending array. In
        // right-to-left the reversed copies are used, so the label positions themselves are never
        // mirrored.
        if (cyMonth.getWeekStyle() == 1) {
            if (BitmapRtlUtil.Companion.isRtlLayout()) {
                lang = weekNamesRtl;
            } else {
                lang = weekNames;
            }
        } else {
            if (BitmapRtlUtil.Companion.isRtlLayout()) {
                lang = weekNamesAscRtl;
            } else {
                lang = weekNamesAsc;
            }
        }

        // The label count follows the array length, with one label per dayWidth column counted
        // from the left edge.
        int i = 0, len = lang.length;
        for (; i < len; i++) {
            canvas.save();
            canvas.translate(i * dayWidth, 0);
            // Uses the same baseline centring as the day numbers, inside the weekday band of
            // height getWeekViewHeight.
            canvas.drawText(lang[i], weekRect.centerX(),
                    // 居中公式：centery = baseline + (bottom - top) /2;这里 baseline 为： height - (bottom - top) /2
                    weekRect.centerY() - (weekFontMetrics.bottom - weekFontMetrics.top) / 2 - weekFontMetrics.top, weekPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cell sizes are computed from the width the parent allowed, so viewHeight is up to date
        // when the measured height is replaced next.
        updateSize(getMeasuredWidth(), getMeasuredHeight());
        // Width follows the measure spec; height ignores the spec and uses the stacked height from
        // computeViewHeight.
        setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes with the final laid-out width, which may differ from the width seen during
        // onMeasure.
        updateSize(w, h);
    }

    public void setCyMonth(CYMonth cyMonth) {
        // Only stores the reference; nothing here requests a new layout or a redraw.
        this.cyMonth = cyMonth;
    }
}

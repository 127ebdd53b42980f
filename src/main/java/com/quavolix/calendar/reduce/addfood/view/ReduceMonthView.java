/*
 * Draws one month as a grid of six rows and seven columns of day cells and turns taps on cells
 * into callbacks. Measuring takes the grid width from layout and derives the height from that
 * width, which fixes the cell size that drawing depends on. onDraw walks the cells of the
 * ReduceMonthModel given to setCyMonth. It translates the canvas to each cell, so the label, arc
 * and debug dot are drawn in cell-local coordinates with one shared Paint. Colors and sizes come
 * from XML attributes with skin or resource defaults, and a ReduceWeekViewDrawHelp built from the
 * same attributes supplies typefaces and arcs.
 */
package com.quavolix.calendar.reduce.addfood.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.addfood.listener.ReduceDayChecker;
import com.quavolix.calendar.reduce.addfood.listener.ReduceFoodCallback;
import com.quavolix.calendar.reduce.addfood.model.ReduceDay;
import com.quavolix.calendar.reduce.addfood.model.ReduceMonthModel;
import com.quavolix.utils.LargeScreenUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.Calendar;

/**
 * 月视图
 */
public class ReduceMonthView extends View {

    /**
     * Day label text size in pixels, from date_font_size or else 14sp. initPaint applies it to the
     * paint only once.
     */
    private float dateFontSize;

    private String tag = "CYMonthView";

    /**
     * Localized week labels, resolved once when the class is initialized; these static arrays are
     * shared by every instance.
     */
    public static String[] weekLabels = new String[]{
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_1),
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_2),
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_3),
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_4),
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_5),
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_6),
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_7)};



    /**
     * The same seven strings as weekLabels, with the first one moved to the end.
     */
    public static String[] weekLabelsMondayFirst = new String[]{
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_2),
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_3),
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_4),
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_5),
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_6),
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_7),
            DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_1)};

    /**
     * The month being drawn and tapped; onDraw draws no cells while it is null.
     */
    private ReduceMonthModel cyMonth;

    /**
     * Grid size in pixels. The width comes from measuring, the height from computeGridHeight.
     */
    private float gridWidth;

    /**
     * 背景网格
     */
    private float gridHeight;
    /**
     * One cell is the grid divided into 7 columns and 6 rows. Cell size sets the drawing offsets
     * and maps a tap to a row and column.
     */
    private float cellWidth;
    private float cellHeight;

    /**
     * One paint is used for all drawing. Each step sets its own color, and a step that changes the
     * style has to restore it.
     */
    private Paint paint;
    /**
     * Captured once, after the text size is set; used to center text vertically.
     */
    private Paint.FontMetrics fontMetrics;
    /**
     * Bounds of one cell at origin 0,0. They are valid only because drawDays translates the canvas
     * to each cell before drawing.
     */
    private Rect cellBounds;

    private int normalColor;
    private int periodColor;
    private int pregnancyColor;
    private int futureNormalColor;
    private int futurePeriodColor;
    private int todayTextColor;
    private int todayPeriodColor;
    private int todayPregnancyColor;
    /**
     * Smallest gap seen so far between a day number and its cell's left edge; 0 means nothing has
     * been measured yet.
     */
    private float minDateOffset = 0f;
    private float labelGapX = 0f;
    private float labelGapY = 0f;
    private Rect textBounds = new Rect();
    /**
     * Taken at construction and never updated afterwards; drawTodayLabel compares fill cells with
     * it.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * Optional. Passed to the draw helper for typefaces; drawSelectCircle draws nothing while it
     * is null.
     */
    private ReduceDayChecker selectFilter;

    /**
     * Fixed colors, not read from attributes: the selection ring and the two food status dots.
     */
    private int selectedColor = Color.parseColor("#00CD9A");
    private int foodOverflowColor = Color.parseColor("#FF6A4D");
    private int foodNormalColor = Color.parseColor("#00CD9A");

    private int monthFontColor;
    private int weekColor;
    private int weekFontSize;
    private int weekTopMargin;
    private int weekHeaderMargin;

    /**
     * While false, drawGuides and drawCenterDot return at once.
     */
    private boolean debugMode = false;

    /**
     * Skin color read before initAttributes; used for fill cells and pregnancy days.
     */
    private int defaultTextColor;


    public ReduceMonthView(Context context) {
        this(context, null);
    }

    public ReduceMonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end up here. initAttributes must run before any drawing, because
     * it creates the paint, the cell bounds and the draw helper.
     */
    public ReduceMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        defaultTextColor = SkinManager2.getInstance().getColor(R.color.black_d);

        initAttributes(context, attrs);
    }


    /**
     * 根据日期状态设置画笔
     */
    private void setDayPaint(Paint paint, ReduceDay day) {
        // Fill cells get the default typeface and defaultTextColor, and they return before the
        // helper picks a typeface. Other cells take a color by priority. For future days the order
        // is predicted period, then pregnancy, then normal. For past days a recorded period comes
        // before predicted period.
        if (day.isStatueFill()) {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setColor(defaultTextColor);

            return;
        }

        if (day.isFuture()) {
            if (day.isPredictedPeriod()) {
                paint.setColor(futurePeriodColor);
            } else if (day.isPregnancy()) {
                paint.setColor(defaultTextColor);
            } else {
                paint.setColor(normalColor);
            }
        } else {
            if (day.isPeriod()) {
                paint.setColor(periodColor);
            } else if (day.isPredictedPeriod()) {
                paint.setColor(futurePeriodColor);
            } else if (day.isPregnancy()) {
                paint.setColor(defaultTextColor);
            } else {
                paint.setColor(normalColor);
            }
        }

        // The helper picks the typeface from the day and the selection filter.
        drawHelper.applyTypeface(paint, day, selectFilter);

    }

    /**
     * Uses the current display density; for example, 3dp at density 2.0 gives 6px.
     */
    private float dpToPx(float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
        return px;
    }

    private void drawDay(Canvas canvas, ReduceDay day) {
        // Missing cells and cells with STATUS_NONE stay blank.
        if (day == null || day.isStatusNone()) {
            return;
        }

        // The paint is set first because the label uses its color and typeface. The helper's arc
        // is drawn after the text, in the same cell coordinates.
        setDayPaint(paint, day);
        drawDayLabel(canvas, day);
        drawHelper.drawDayArc(canvas, day, cellWidth, cellHeight);

        drawCenterDot(canvas);
    }

    private void drawDayNumber(Canvas canvas, ReduceDay day) {
        // Today gets the text from drawTodayLabel instead, so the number is never drawn on top of
        // it.
        if (day.isToday()) {
            return;
        }

        String text = String.valueOf(day.getDay());

        float centerY = cellBounds.centerY();
        // Baseline that centers the text box on the cell. With centerY 67, top -40 and bottom 10,
        // the baseline is 67 - 25 + 40 = 82.
        float yOffset = centerY - (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.top;

        float centerX = cellBounds.centerX();

        canvas.drawText(text, centerX, yOffset, paint);

        // Measures the label after drawing it and updates minDateOffset.
        measureLabel(text);

    }

    private void drawDays(Canvas canvas) {
        ReduceDay day;
        // The outer save isolates the whole grid. Each row and each cell also saves and restores,
        // so a translation never carries past one cell.
        canvas.save();
        canvas.translate(0, 0);

        for (int i = 0; i < 6; i++) {
            canvas.save();
            float y = i * cellHeight;
            canvas.translate(0, y);

            for (int j = 0; j < 7; j++) {
                canvas.save();
                float x = j * cellWidth;
                canvas.translate(x, 0);

                // Row i, column j of the 42 slots; drawDay skips a null result.
                day = cyMonth.getReduceDay(i, j);
                drawDay(canvas, day);

                canvas.restore();
            }

            canvas.restore();
        }

        // 去掉最左上角的坐标移位
        canvas.restore();
    }

    /**
     * Draws a 3px ring at the cell center, with a radius of 65% of half the cell width; 100px
     * cells give a 32.5px ring. It needs a filter and a valid day that the filter matches.
     */
    private void drawSelectCircle(Canvas canvas, ReduceDay day) {
        if (selectFilter == null) {
            return;
        }

        if (day == null || !day.isStatueValid() || !selectFilter.matches(day)) {
            return;
        }

        float cx = cellWidth / 2;
        float cy = cellHeight / 2;
        float radius = (cellWidth / 2) * 0.65f;

        paint.setColor(selectedColor);
        // 描边，做个画心处理
        paint.setStyle(Paint.Style.STROKE);

        // The old stroke width, and afterwards FILL style, are restored so that later text is not
        // drawn stroked.
        float temp = paint.getStrokeWidth();
        paint.setStrokeWidth(3);

        canvas.drawCircle(cx, cy, radius, paint);

        paint.setStrokeWidth(temp);

        // 恢复画笔模式
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawDayLabel(Canvas canvas, ReduceDay day) {
        // Only one of the two is drawn: the today label or the number.
        boolean processed = drawTodayLabel(canvas, day);
        if (!processed) {
            drawDayNumber(canvas, day);
        }
    }

    /**
     * 是否与给定日期为同一天
     *
     * @param day 日期
     */
    private boolean isSameDay(ReduceDay day, Calendar calendar) {
        return calendar.get(Calendar.DATE) == day.day
                && (calendar.get(Calendar.MONTH) + 1) == day.month
                && calendar.get(Calendar.YEAR) == day.year;
    }

    /**
     * 绘制今天的标签
     *
     * @param canvas 画布
     * @param day    当前期
     * @return 是否已绘制
     */
    private boolean drawTodayLabel(Canvas canvas, ReduceDay day) {
        // A cell counts as today if it is flagged so, or if it is a fill cell whose fields match
        // the today snapshot according to isSameDay.
        boolean isToday = day.isToday() || (day.isStatueFill() && isSameDay(day, today));
        if (!isToday) {
            return false;
        }

        float centerY = cellBounds.centerY();
        float yOffset = centerY - (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.top;
        float centerX = cellBounds.centerX();
        // Localized text replaces the number, in the color that setDayPaint chose.
        String text = DynamicLangController.getPluginString(R.string.calendar_ReduceMonthView_string_8);
        canvas.drawText(text, centerX, yOffset, paint);

        return true;
    }

    /**
     * 绘制食物状态
     *
     * @param canvas
     * @param day
     */
    private void drawFoodStatusDot(Canvas canvas, ReduceDay day) {
        // Only the two food statuses get a dot: CHAOZHONG in foodOverflowColor and HESHI in
        // foodNormalColor. Any other value draws nothing.
        if (day.isFoodStatusChaozhong()) {
            paint.setColor(foodOverflowColor);
        } else if (day.isFoodStatusHeshi()) {
            paint.setColor(foodNormalColor);
        } else {
            return;
        }

        paint.setStyle(Paint.Style.FILL);

        float radius = dpToPx(3f);
        float margin = dpToPx(4f);

        float centerY = cellBounds.centerY();
        // The dot sits below the centered baseline by radius plus margin; at density 1 that is 3 +
        // 4 = 7px.
        float yOffset = centerY - (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.top
                + radius + margin;

        float centerX = cellWidth / 2;

        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, yOffset, radius, paint);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // Each color falls back to a skin color or a resource color when the attribute is absent
        // from XML.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ReduceMonthView);
        normalColor = array.getColor(R.styleable.ReduceMonthView_color_past_normal, SkinManager2.getInstance().getColor(R.color.black_a));
        periodColor = array.getColor(R.styleable.ReduceMonthView_color_past_period, SkinManager2.getInstance().getColor(R.color.red_b));
        pregnancyColor = array.getColor(R.styleable.ReduceMonthView_color_past_pregnancy, context.getResources().getColor(R.color.color_past_pregnancy));
        futureNormalColor = array.getColor(R.styleable.ReduceMonthView_color_future_normal, SkinManager2.getInstance().getColor(R.color.black_d));
        futurePeriodColor = array.getColor(R.styleable.ReduceMonthView_color_future_period, context.getResources().getColor(R.color.color_future_period));
        todayTextColor = array.getColor(R.styleable.ReduceMonthView_color_bg_today_text, context.getResources().getColor(R.color.color_bg_today_text));
        todayPeriodColor = array.getColor(R.styleable.ReduceMonthView_color_bg_today_period, context.getResources().getColor(R.color.color_bg_today_period));
        todayPregnancyColor = array.getColor(R.styleable.ReduceMonthView_color_bg_today_pregnancy, context.getResources().getColor(R.color.color_bg_today_pregnancy));
        monthFontColor = array.getColor(R.styleable.ReduceMonthView_color_font_month, SkinManager2.getInstance().getColor(R.color.black_a));
        weekColor = array.getColor(R.styleable.ReduceMonthView_color_bg_today_pregnancy, SkinManager2.getInstance().getColor(R.color.black_d));

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        dateFontSize = (float) array.getDimensionPixelSize(R.styleable.ReduceMonthView_date_font_size, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, displayMetrics));
        weekFontSize = array.getDimensionPixelSize(R.styleable.ReduceMonthView_weekFontSize, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, displayMetrics));

        // Both fields get the same pixel value, 3dp by default.
        weekHeaderMargin = weekTopMargin = array.getDimensionPixelSize(R.styleable.ReduceMonthView_weekTopMargin, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics));

        this.drawHelper = new ReduceWeekViewDrawHelp(context, attrs);


        // Recycled after the last read. initPaint runs after this because it needs dateFontSize.
        array.recycle();
        initPaint();
        // A tap that moves less than this distance on both axes counts as a click.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int touchSlop;

    /**
     * Position of the last ACTION_DOWN. ACTION_UP uses it both to measure movement and to pick the
     * cell.
     */
    private float touchDownX;
    private float touchDownY;

    private ReduceWeekViewDrawHelp drawHelper;

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setTextSize(dateFontSize);
        paint.setFakeBoldText(true);

        paint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = paint.getFontMetrics();
        cellBounds = new Rect();
    }

    private void updateCellSize() {
        // For a 1080px-wide portrait grid the height is 810px and cells are about 154.3 by 135.
        // After truncation cellBounds spans 0 to 154 by 0 to 135.
        cellWidth = gridWidth / 7f;
        cellHeight = gridHeight / 6f;

        cellBounds.left = 0;
        cellBounds.top = 0;
        cellBounds.right = (int)cellWidth;
        cellBounds.bottom = (int)cellHeight;
    }

    private void updateMeasuredHeight() {
        // The height reported by onMeasure is the grid height alone.
        measuredHeight = gridHeight;
    }

    /**
     * controlHeight is ignored; the height always follows the width.
     */
    private void updateSize(float width, float controlHeight) {
        gridWidth = width;
        gridHeight = computeGridHeight(width);

        updateCellSize();

        // 依赖cell计算时需要计算的
        updateMeasuredHeight();
    }

    private float measuredHeight;// 根据宽度计算出的控件高度

    private void drawGuideLines(Canvas canvas, float x, float y, float xOffset, float yOffset) {
        drawGuides(false, canvas, x, y, xOffset, yOffset);
    }

    /**
     * 调试模式下绘制辅助线
     */
    private void drawGuides(boolean root, Canvas canvas, float x, float y, float xOffset, float yOffset) {
        // Draws two horizontal and two vertical 2000px lines at the given offsets.
        if (!debugMode) {
            return;
        }

        canvas.drawLine(0, yOffset, 2000, yOffset, paint);
        canvas.drawLine(0, yOffset + y, 2000, yOffset + y, paint);

        canvas.drawLine(xOffset, 0, xOffset, 2000, paint);
        canvas.drawLine(xOffset + x, 0, xOffset + x, 2000, paint);
    }

    /**
     * 调试模式下绘制格子中心点
     *
     * @param canvas
     */
    private void drawCenterDot(Canvas canvas) {
        if (!debugMode) {
            return;
        }

        float cx = cellWidth / 2;
        float cy = cellHeight / 2;

        paint.setColor(Color.BLACK);
        canvas.drawCircle(cx, cy, 4, paint);
    }


    /**
     * 记录日期文字距格子左边的最小间距
     *
     * @param label
     */
    private void measureLabel(String label) {
        // With cellWidth 100 and a text width of 30 the gap is 35. Since 0 means unset, a gap of
        // exactly 0 is overwritten by the next label.
        paint.getTextBounds(label, 0, label.length(), textBounds);
        float leftOffset = (cellWidth - textBounds.width()) / 2;

        if (leftOffset < minDateOffset || minDateOffset == 0) {
            minDateOffset = leftOffset;
        }
    }

    /**
     * 计算网格高度
     */
    public float computeGridHeight(float width) {
        // Also stores the result in gridHeight. Landscape large screens use 0.6 of the width and
        // all others use 0.75.
        if (LargeScreenUtil.isLandscapeLargeScreen()) {
            // 横屏高宽比
            gridHeight = width * 0.6f;
        } else {
            // 竖屏高宽比
            gridHeight = width * 0.75f;
        }

        return gridHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        if (cyMonth != null) {
            drawDays(canvas);
        }

        canvas.restore();


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sizes are recomputed from the measured width before the final size is set, so cells have
        // their size before the first draw.
        updateSize(getMeasuredWidth(), getMeasuredHeight());

        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // heightMeasureSpec is ignored; the height comes only from the width.
        int height = (int) measuredHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Sizes are recomputed whenever layout changes the width.
        updateSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so this view keeps the gesture and receives ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();

                break;

            case MotionEvent.ACTION_UP:
                float dx = event.getX() - touchDownX;
                float dy = event.getY() - touchDownY;

                float absDx = Math.abs(dx);
                float absDy = Math.abs(dy);

                if (absDx < touchSlop && absDy < touchSlop) {
                    // The down point, not the up point, picks the cell. With cellWidth 100, a
                    // press at x 250 gives column 2, and the row comes from cellHeight the same
                    // way.
                    int column = (int) (touchDownX / cellWidth);
                    int row = (int) (touchDownY / cellHeight);

                    if (clickListener != null) {
                        ReduceDay reduceDay = cyMonth.getReduceDay(row, column);

                        // A valid day without pregnancy reports a selection, a fill cell reports
                        // an update, and other cells are ignored.
                        if (!reduceDay.isPregnancy() && reduceDay.isStatueValid()) {
                            clickListener.onDaySelected(reduceDay);
                        } else if (reduceDay.isStatueFill()) {
                            clickListener.onDayUpdated(reduceDay);
                        }
                    }
                }

                break;
        }

        return true;
    }

    /**
     * Does not invalidate; the new month appears on the next draw.
     */
    public void setCyMonth(ReduceMonthModel cyMonth) {
        this.cyMonth = cyMonth;
    }

    public void setIsSelectCallback(ReduceDayChecker selectFilter) {
        this.selectFilter = selectFilter;
    }

    private ReduceFoodCallback clickListener;

    public void setListener(ReduceFoodCallback listener) {
        this.clickListener = listener;
    }
}

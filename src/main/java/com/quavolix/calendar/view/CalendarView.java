/*
 * Draws a six-row, seven-column month grid as a custom View and turns taps and long presses on it
 * into DayActionListener callbacks. buildMonthCells fills the WeekRow array with DayCell objects
 * for the month in currentDate, and bindCache then attaches CalendarModel data to the cells whose
 * dates match. onDraw has each cell paint its background, icons, day number and selection border.
 * All cells share the view's Paint objects, size fields and the fragment's selection state. The
 * listener and fragment must be set before cells are built or drawn, and displayMode and
 * weekStartOffset are static, so every instance shares them.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarCacheModel;
import com.quavolix.calendar.model.CalendarItemBitmapHolder;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.DateModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.date.DateUtil;
import com.quavolix.calendar.view.help.CalendarColorHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.utils.LargeScreenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends View {
    private static final String TAG = "CalendarView";
    // 默认字体大小(sp)
    private static final float DEFAULT_TEXT_SIZE = 16;
    /**
     * Six rows of seven give 42 slots, enough for a 31-day month whose first day falls in the last
     * column (6 + 31 = 37 slots).
     */
    public static final int DAYS_PER_WEEK = 7;
    public static final int WEEK_ROWS = 6;
    /**
     * MODE_DEFAULT has the same value 0 as MODE_MONTH, so the two are interchangeable in every
     * switch on displayMode.
     */
    public static final int MODE_MONTH = 0;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_NEXT_SUNDAY = 1;
    public static final int SUNDAY_START = 1;
    /**
     * These pixel constants are computed through dpToPx when the class loads, so AppContextHolder
     * must already hold a context by then. At a density of 3 each 2dp value is 6 px, the value
     * used in the examples below.
     */
    public static final float CELL_MARGIN_X = dpToPx(2);
    public static final float CELL_PADDING = dpToPx(2);
    public static final float LINE_GAP = dpToPx(1);
    public static final float DOT_SPACING = dpToPx(3);
    private static final float HALF_PIXEL = dpToPx(0.5f);
    private static final float CORNER_RADIUS = dpToPx(6f);
    /**
     * Static, so a mode set through one constructor or through setDisplayMode applies to every
     * CalendarView.
     */
    public static int displayMode = MODE_MONTH;
    public static int weekStartOffset = 0;
    private final float defaultTextPadding = 10;
    private float textScaleX = 1;
    private float textScaleY = 1;
    private float textSize = 1;
    /**
     * Cell sizes in pixels, derived in initSizes from viewWidth, which is the display width rather
     * than the measured width of this view.
     */
    private float cellHeight, cellWidth, viewWidth;
    /**
     * A press that moves this many pixels or more on either axis is no longer a tap or a long
     * press.
     */
    private int touchSlop;
    private DateModel currentDate;
    /**
     * Every DayCell draws with these same objects and changes their color and size as it goes, so
     * whatever one cell leaves in textPaint or bgPaint is the starting state for the next cell.
     */
    private Paint linePaint, bgPaint, textPaint, todayStrokePaint, selectedStrokePaint;  //----添加一个画笔来绘制字体，根据设定单位动态获取字体大小;
    /**
     * Rows stay null until buildMonthCells first runs, which onDraw tolerates.
     */
    private WeekRow[] weeks = new WeekRow[WEEK_ROWS];
    private DayActionListener dayActionListener;
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    /**
     * Lets initSizes report the cell height to the listener only on its first call, so later
     * resizes stay silent.
     */
    private boolean cellSizeInitialized;
    /**
     * Bound to the Looper of the thread that constructs the view; it only delays the long-press
     * runnable.
     */
    private Handler handler = new Handler();
    private boolean nightMode = false;
    private CalendarFragment fragment;
    CalendarColorHelper colorTheme;
    public List<PeriodModel> periodList = new ArrayList<PeriodModel>();
    /**
     * Receives the view itself after each accepted tap, so the tap passes through
     * CellClickTracer's aspect.
     */
    private View.OnClickListener clickListener = new CellClickTracer(this);
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.infoLegacy("长按事件....");
            // Uses the press-down point, not the current finger position. Columns divide by
            // cellWidth alone and rows by cellHeight + LINE_GAP + DOT_SPACING: with 147.43 by
            // 138.58 px cells, a press at (500, 300) maps to column 3 and row 1 (300 / 150.58 =
            // 1.99).
            int x = (int) (downX / cellWidth);
            int y = (int) (downY / (cellHeight + LINE_GAP + DOT_SPACING));
            onCellLongPressed(x, y);
        }
    };

    /**
     * Reads nightMode on every call, so reloadTheme only has to update the flag and invalidate for
     * the cells to pick up the new fill.
     */
    private void applyBackground() {
        if (nightMode) {
            setBgPaint(Color.rgb(0x44, 0x44, 0x44));
        } else {
            setBgPaint(SkinManager2.getInstance().getColor(R.color.white_at));
        }
    }

    /**
     * @param color
     * @param size  像素值
     */
    private void setTextStyle(int color, float size) {
        // Creating the paint on demand spares callers any ordering with init.
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        textPaint.setTextSize(size);
        textPaint.setColor(color);
    }

    private void setBgPaint(int color) {
        if (bgPaint == null) {
            bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setStyle(Paint.Style.FILL);
        }
        bgPaint.setColor(color);
    }

    /**
     * Returns the total grid height for a given row height: six row pitches of cellSize +
     * DOT_SPACING plus the top LINE_GAP, the same formula as getViewHeight. For 138.58 px rows:
     * round(147.58 × 6 + 3) = 888.
     */
    public static int getRoundedRight(float cellSize) {
        return Math.round((cellSize + DOT_SPACING) * WEEK_ROWS + LINE_GAP);
    }

    /**
     * Returns the y of the middle of the DOT_SPACING gap just above row scale, rounded up, which
     * is that row's top minus half the gap. For cellSize 138.58 and scale 2: 2 × 147.58 + 3 − 4.5
     * = 293.66, giving 294.
     */
    public static int getCeilEdge(float cellSize, int scale) {
        return (int) Math.ceil(cellSize * scale + DOT_SPACING * scale + LINE_GAP - DOT_SPACING / 2);
    }

    /**
     * Distance from that gap midpoint down to the bottom of the grid; with the same numbers, 888 −
     * 294 = 594.
     */
    public static int getRightEdge(float cellSize, int scale) {
        return getRoundedRight(cellSize) - getCeilEdge(cellSize, scale);
    }

    /**
     * Same gap midpoint as getCeilEdge plus HALF_PIXEL, floored, with 0 for scale 0 or below;
     * scale 2 gives floor(293.66 + 1.5) = 295.
     */
    public static int getStartPosition(float cellSize, int scale) {
        return scale > 0 ? (int) Math.floor(scale * (cellSize + DOT_SPACING) +
                LINE_GAP - DOT_SPACING / 2 + HALF_PIXEL) : 0;
    }

    /**
     * Column left edge is col full pitches of cellWidth + CELL_MARGIN_X after the left
     * CELL_PADDING; column 1 starts at 147.43 + 6 + 6 = 159.43.
     */
    private float getColumnLeft(int col) {
        return col * cellWidth + col * CELL_MARGIN_X + CELL_PADDING;
    }

    private float getColumnRight(int col) {
        return getColumnLeft(col) + cellWidth;
    }

    /**
     * Row top is row pitches of cellHeight + DOT_SPACING below the LINE_GAP at the top of the
     * grid; row 2 starts at 2 × 147.58 + 3 = 298.16.
     */
    private float getRowTop(int row) {
        return row * cellHeight + row * DOT_SPACING + LINE_GAP;
    }

    private float getRowBottom(int row) {
        return getRowTop(row) + cellHeight;
    }

    /**
     * Takes display metrics from the statically held application context, so it works in static
     * initializers before any view has a context.
     */
    private static float dpToPx(final float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, AppContextHolder.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Order matters here: the paints exist before applyBackground and initSizes use them, and the
     * sizes exist before loadDate builds cells. Both initSizes and loadDate (through
     * buildMonthCells) may call dayActionListener.
     */
    private void init(Context context) {
        CalendarApp.consume(this);
        colorTheme = new CalendarColorHelper(context);
        nightMode = BizHelper.getInstance11().isNightMode2();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayStrokePaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStrokeWidth(HALF_PIXEL);
        linePaint.setColor(SkinManager2.getInstance().getColor(R.color.black_e));
        applyBackground();
        todayStrokePaint.setStrokeWidth(dpToPx(1.5f));
        todayStrokePaint.setColor(Color.parseColor("#FF0000"));
        selectedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedStrokePaint.setStyle(Paint.Style.STROKE);
        selectedStrokePaint.setStrokeWidth(dpToPx(1.5f));
        selectedStrokePaint.setColor(Color.parseColor("#ffffff"));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        viewWidth = DeviceUtils2.getDisplayWidth(context);
        initSizes(context);
        loadDate();
        setOnClickListener(new CellLongPressTracer(this));
        SkinManager2.getInstance().setViewBackgroundColor(this, R.color.white_an);
    }

    private void initSizes(Context context) {
        // Subtracts six gaps between columns and the padding at both ends, then splits the rest by
        // seven: (1080 − 36 − 12) / 7 = 147.43 px on a 1080 px display at density 3.
        cellWidth = (viewWidth - CELL_MARGIN_X * 6 - CELL_PADDING * 2) / 7;
        // Landscape large screens get cells half as tall as they are wide (73.71 px in that
        // example); other screens get 0.94 of the width (138.58 px).
        if (isTablet()) {
            cellHeight = cellWidth * 0.5f;
        } else {
            cellHeight = cellWidth * 0.94f;
        }
        Logger2.info("initCalendarItem->>mViewWidth", viewWidth + "::" + cellWidth);
        // The first call needs dayActionListener to be set; of the constructors, only the one
        // taking a listener assigns it before init runs.
        if (!cellSizeInitialized) {
            dayActionListener.onCellSizeChanged(cellHeight);
            cellSizeInitialized = true;
        }
        textScaleX = (cellWidth - defaultTextPadding * 4) / 3;
        textScaleY = (cellHeight - defaultTextPadding * 4) / 3;
        // 16sp in pixels, 48 px at a scaled density of 3; this is the day-number size that draw
        // restores after drawTodayLabel shrinks the paint.
        textSize = DeviceUtils2.spToPx(context, DEFAULT_TEXT_SIZE);
        textPaint.setTextSize(textSize);
    }

    /**
     * MODE_NEXT_SUNDAY only moves currentDate, because refreshCells builds cells only in month
     * mode and otherwise leaves the grid as it was.
     */
    private void loadDate() {
        switch (displayMode) {
            case MODE_MONTH:
                currentDate = new DateModel();
                break;
            case MODE_NEXT_SUNDAY:
                currentDate = DateModel.getNextSunday();
                break;
        }
        refreshCells();
    }

    /**
     * Chooses between drawMarkersLite and drawMarkers in DayCell.draw.
     */
    private boolean isPregnancyMode(){
        return CalendarController2.getInstance().getCycleManager().isModeOne();
    }

    private boolean isTablet() {
        return LargeScreenUtil.isLandscapeLargeScreen();
    }

    /**
     * buildMonthCells assigns each kind from where a slot falls relative to the month; taps and
     * long presses ignore the past-month and next-month kinds.
     */
    enum DayType {
        CURRENT_MONTH_DAY,
        PAST_MONTH_DAY,
        NEXT_MONTH_DAY, TODAY
    }

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Stores the mode and the listener before init, because init's first initSizes and
     * buildMonthCells calls use the listener.
     */
    public CalendarView(Context context, int modeType, DayActionListener listener) {
        super(context);
        displayMode = modeType;
        dayActionListener = listener;
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Ignores hits below or right of the grid, then mirrors the column in right-to-left layouts.
     * DayCell draws at the mirrored column, but weeks keeps each cell at its logical index, so
     * screen column 0 maps to index 6.
     */
    private void onCellClicked(final int column, final int row) {
        if (column >= DAYS_PER_WEEK || row >= WEEK_ROWS) {
            return;
        }
        int index = column;
        if (BitmapRtlUtil.Companion.isRtlLayout()) {
            index = 7 - column - 1;
        }
        WeekRow week = weeks[row];
        DayCell day = week.days[index];
        // Cells of other months and cells whose model has status -1 do not respond.
        if (day.type == DayType.NEXT_MONTH_DAY || day.type == DayType.PAST_MONTH_DAY) {
            return;
        }
        if (week == null) {
            return;
        }
        CalendarModel model = day.model;
        //排除单例
        if (model != null && model.status == -1) {
            return;
        }
        DateModel date = day.date;
        // Writes the logical weekday index into the cell's DateModel before passing it to the
        // listener.
        date.week = index;
        dayActionListener.onItemClicked(row, date, model);
        // 记录事件点击埋点
        Map<String, Object> map = new HashMap<>();
        map.put("text", date.day);
        setTag(com.quavolix.wukong.R.id.trace_data_map, map);
        clickListener.onClick(this);
        invalidate();
    }

    /**
     * Applies the same bounds check, mirroring and filtering as onCellClicked, but calls
     * onItemLongClicked and stores no tag data.
     */
    private void onCellLongPressed(final int column, final int row) {
        if (column >= DAYS_PER_WEEK || row >= WEEK_ROWS) {
            return;
        }
        int index = column;
        if (BitmapRtlUtil.Companion.isRtlLayout()) {
            index = 7 - column - 1;
        }
        WeekRow week = weeks[row];
        DayCell day = week.days[index];
        if (day.type == DayType.NEXT_MONTH_DAY || day.type == DayType.PAST_MONTH_DAY) {
            return;
        }
        if (week == null) {
            return;
        }
        CalendarModel model = day.model;
        //排除单例
        if (model != null && model.status == -1) {
            return;
        }
        DateModel date = day.date;
        date.week = index;
        dayActionListener.onItemLongClicked(row, date, model);
        invalidate();
    }

    /**
     * Rebuilds the grid from a new DateModel in month mode; cells are recreated without models,
     * except a cell reused for today.
     */
    public void reset() {
        loadDate();
        invalidate();
    }

    /**
     * Holds one grid row; draw skips null cells, so a row that is only partly built still paints.
     */
    class WeekRow {
        public DayCell[] days = new DayCell[DAYS_PER_WEEK];
        public int rowIndex;

        WeekRow(int rowIndex) {
            this.rowIndex = rowIndex;
        }

        public void draw(Canvas canvas) {
            for (int i = 0; i < days.length; i++) {
                DayCell day = days[i];
                if (day != null) {
                    day.draw(canvas);
                }
            }
        }
    }

    /**
     * One grid cell. model stays null until bindCache finds a CalendarModel with the same date.
     * column is the drawing column, mirrored in right-to-left layouts, while the cell's slot in
     * WeekRow.days stays logical.
     */
    class DayCell {
        public CalendarModel model;
        public DateModel date;
        public DayType type;
        public int column;
        public int row;
        /**
         * Conflict status from the current period manager, set by bindCache; drawMarkers acts only
         * on -1 and 1.
         */
        public int periodState;
        /**
         * First entry of the manager's period list, or null when the list is empty; set by
         * bindCache.
         */
        public PeriodModel period;

        public DayCell(DateModel date, DayType type, int column, int row) {
            this.date = date;
            this.type = type;
            this.column = column;
            if (BitmapRtlUtil.Companion.isRtlLayout()) {
                this.column = DAYS_PER_WEEK - column - 1;
            }
            this.row = row;
        }

        /**
         * Fills the cell with a 4dp-radius rectangle. A selected cell with a model whose status is
         * not -1 is inset by 2dp on every side, leaving a ring for the 1.5dp border that draw adds
         * last: a 147.43 px cell fills only 135.43 px. fragment must be set.
         */
        private void drawCellRect(Canvas canvas, int col, int row, Paint paint) {
            RectF rect = new RectF();
            rect.left = getColumnLeft(col);
            rect.top = getRowTop(row);
            rect.right = getColumnRight(col);
            rect.bottom = getRowBottom(row);
            float radius = dpToPx(4);
            //判断当前选中日期为model的
            boolean isSelected = CalendarHelper.isSameDateModel(DateModel.getCustomDate(fragment.getCalendarState().getSelectedDate()), date);
            if (isSelected) {
                //模型内容不能为-1
                if (model != null && model.status != -1) {
                    float strokeWidth = dpToPx(2);
                    rect.left += strokeWidth;
                    rect.top += strokeWidth;
                    rect.right -= strokeWidth;
                    rect.bottom -= strokeWidth;
                }
            }
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        //绘制底部图标
        private void drawBottomBitmaps(List<Integer> bottomDrawList, Canvas canvas, int column, int row) {
            // Centers the icons using the first bitmap's width for all of them: three 30 px icons
            // with 6 px of why between them take 102 px, so in a 147.43 px cell the first starts
            // 22.7 px in and each next one 36 px further right. The row sits 3dp above the cell
            // bottom.
            if (bottomDrawList == null || bottomDrawList.isEmpty()) {
                return;
            }
            float ICON_MARGIN_BOTTOM = dpToPx(3);
            float why = dpToPx(2);
            int iconGuess = bottomDrawList.size();
            float x = getColumnLeft(column);
            float y = getRowBottom(row);
            int iconWidth = 0;

            for (int i = 0; i < iconGuess; i++) {
                Bitmap bitmap = CalendarItemBitmapHolder.getBitmapViaResId(getContext(), bottomDrawList.get(i));
                if (i == 0) {
                    iconWidth = bitmap.getWidth();
                    int iconHeight = bitmap.getHeight();
                    x += (cellWidth - (iconWidth * iconGuess + (iconGuess - 1) * why)) / 2;
                    y -= (iconHeight + ICON_MARGIN_BOTTOM);
                } else {
                    x += (iconWidth + why);
                }
                canvas.drawBitmap(bitmap, x, y, textPaint);
            }
        }

        /**
         * Draws at full cell size with the 6dp corner radius; draw uses it for the selection
         * border around the inset fill.
         */
        private void drawRoundCell(Canvas canvas, int column, int row, Paint paint) {
            RectF rect = new RectF();
            rect.left = getColumnLeft(column);
            rect.top = getRowTop(row);
            rect.right = getColumnRight(column);
            rect.bottom = getRowBottom(row);
            canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
        }

        /**
         * Centers the text horizontally in its column and sets the baseline one third of the text
         * size below the cell's middle. For row 0 with 48 px text the baseline is 3 + 69.29 + 16 =
         * 88.29. Non-blank text then gets the row underline.
         */
        private void drawDayText(Canvas canvas, String day) {
            float textWidth = textPaint.measureText(day);
            canvas.drawText(day,
                    column * (cellWidth + CELL_MARGIN_X) + CELL_PADDING + (cellWidth - textWidth) / 2,
                    row * (cellHeight + DOT_SPACING) + LINE_GAP + cellHeight / 2 + textPaint.getTextSize() / 3,
                    textPaint);
            if (day == null || day.trim().length() <= 0) {
                return;
            }

            drawUnderline(canvas);
        }

        /**
         * 划线(底部的线)
         *
         * @param canvas
         */
        private void drawUnderline(Canvas canvas) {
            // Draws the separator through the middle of the DOT_SPACING gap under the cell. The
            // ends are moved to the middle of the gaps between columns so neighbouring segments
            // meet; the first column starts at x 0 and the last is stretched. With 147.43 px cells
            // and 6 px margins, column 1 runs from 156.43 to 309.86 and column 6 ends at 1080.
            float padding = CELL_PADDING;
            float left = column * (cellWidth + CELL_MARGIN_X);
            float right = column * (cellWidth + CELL_MARGIN_X) + (cellWidth + padding + CELL_MARGIN_X / 2);
            float y = row * (cellHeight + DOT_SPACING) + LINE_GAP + cellHeight + DOT_SPACING - DOT_SPACING / 2;
            if (column > 0) {
                left += CELL_PADDING - CELL_MARGIN_X / 2;
            }
            if (column == 6) {
                right += (padding - CELL_MARGIN_X / 2);
            }
            canvas.drawLine(left, y, right, y, linePaint);
        }


        /**
         * 绘制有生孕状态的背景
         *
         * @param canvas
         */

        private void drawPregnancyCell(Canvas canvas, int column, int row) {
            // 怀孕期早期
            if (model.isPregnancyEearly()) {
                // Each branch repaints the plain background; the three phases set their own text
                // color, and the last branch keeps whatever color textPaint already holds.
                applyBackground();
                drawCellRect(canvas, column, row, bgPaint);
                setTextStyle(colorTheme.getPregnancyEarlyColor(), textSize);

            }
            // 怀孕期中期
            else if (model.isPregnancyMiddle()) {
                applyBackground();
                drawCellRect(canvas, column, row, bgPaint);
                setTextStyle(colorTheme.getPregnancyMiddleColor(), textSize);
            }
            // 怀孕期晚期
            else if (model.isPregnancyLater()) {
                applyBackground();
                drawCellRect(canvas, column, row, bgPaint);
                setTextStyle(colorTheme.getPregnancyLateColor(), textSize);
            }
            // 其他状态,绘制背景颜色
            else {
                applyBackground();
                drawCellRect(canvas, column, row, bgPaint);
            }
        }

        /**
         * Places the icons like drawBottomBitmaps, but 3dp below the top of the cell.
         */
        private void drawTopBitmaps(List<Integer> topDrawList, Canvas canvas, int column, int row) {
            if (topDrawList == null || topDrawList.isEmpty()) {
                return;
            }
            float ICON_MARGIN_BOTTOM = dpToPx(3);
            float why = dpToPx(2);
            int iconGuess = topDrawList.size();
            float x = getColumnLeft(column);
            float y = getRowTop(row) + ICON_MARGIN_BOTTOM;
            int iconWidth = 0;

            for (int i = 0; i < iconGuess; i++) {
                Bitmap bitmap = CalendarItemBitmapHolder.getBitmapViaResId(getContext(), topDrawList.get(i));
                if (i == 0) {
                    iconWidth = bitmap.getWidth();
                    x += (cellWidth - (iconWidth * iconGuess + (iconGuess - 1) * why)) / 2;
                } else {
                    x += (iconWidth + why);
                }
                canvas.drawBitmap(bitmap, x, y, textPaint);
            }
        }


        /**
         * Builds the top icons in priority order: at most one cycle marker, then at most one
         * record marker, then an icon chosen by the love list. A bottom list follows. The integers
         * are ids handed to CalendarItemBitmapHolder.
         */
        private void drawMarkers(Canvas canvas, int column, int row) {
            List<Integer> topDrawList = new ArrayList<>();
            if (model.isDrawNaizui()) {
                topDrawList.add(10);
            } else {
                if (model.isPregnancyStart()) {
                    topDrawList.add(9);
                } else if (model.status == 2) {
                    if (periodState == -1) { //周期开始标记(-1)
                        topDrawList.add(5);
                    } else if (periodState == 1) {//周期结束
                        // For a period-end cell, the sign of daysBetweenSigned from now to the
                        // cell date picks one of the three cases below.
                        int result = CalendarHelper.daysBetweenSigned(Calendar.getInstance(), model.calendar);
                        if (result > 0) { //未来的日期不画
                            Logger2.info("CalendarItem", "结束在未来，未设定，则不显示结束符：" + model.toString() + "日期：" + model.calendar.getTime().toLocaleString());
                            // Drawing has a side effect here: a future end date clears the
                            // manager's end-set flag, which the same-day case reads.
                            CalendarController2.getInstance().getCurrentPeriodManager().setEndSet(false);
                        } else if (result == 0) {//今日需满足条件才画
                            if (CalendarController2.getInstance().getCurrentPeriodManager().isEndSet()) {
                                topDrawList.add(4);
                            }
                        } else { //历史日期画结束符
                            topDrawList.add(4);
                        }
                    }
                }
            }
            // Any menalgia, period or leukorrhea record takes this slot. Otherwise a test-paper
            // value of 5 adds id 2, and failing that the ovulation rule below can add the same id.
            if (model.record.getMenalgia() > 0 || model.record.getmPeriod() != -1 || model.record.getmLeukorrhea() > 0) {
                topDrawList.add(1);
            } else if (model.record.getmOvulationTestPaper() == 5) {
                topDrawList.add(2);
            } else {
                // A manual ovulation entry only counts when daysBetween from the cell date to now
                // is zero or more, and cells with isDrawForHuifuqi set never show the icon.
                boolean hasOvulationDay = model.status == 3 && !model.isPregnancy();
                boolean isManualOvulattion = model.record.isManualOvulationByDay();
                //排斥恢复期的显示
                //排斥排卵期录入晚于今天的日期的显示
                //排斥孕期的排卵/孕备的的显示
                //包括排卵日录入的排卵标记状态
                if ((hasOvulationDay || isManualOvulattion)
                        && !model.isDrawForHuifuqi
                        && (!isManualOvulattion || DateUtil.getInstance().daysBetween(model.calendar, Calendar.getInstance()) >= 0)) {
                    topDrawList.add(2);
                }
            }
            if (model.record.getLoveList().size() > 0) {
                if (model.record.hasSexWithNone()) {
                    topDrawList.add(13);
                } else {
                    topDrawList.add(12);
                }
            }
            drawTopBitmaps(topDrawList, canvas, column, row);

            /*-------------------------------------------------------------------------------------*/

            List<Integer> bottomDrawList = new ArrayList<>();
            if (model.record.getmSymptom().hasRecord()) {
                bottomDrawList.add(6);
            }
            if (hasHabit(model)) {
                bottomDrawList.add(8);
            }
            if (model.record.hasMoodDiary()) {
                bottomDrawList.add(0);
            }
            if (!model.record.isTemperatureEmpty() || !StringUtils.isEmpty(model.record.getmWeight())) {
                bottomDrawList.add(11);
            }
            if (model.record.getmOvulationTestPaper() > 0 || model.record.getObdenia() > 0) {
                bottomDrawList.add(3);
            }
            // The five checks above can add up to five bottom icons; more than three are replaced
            // by the single id 15.
            if (bottomDrawList.size() > 3) {
                bottomDrawList.clear();
                bottomDrawList.add(15);
            }
            drawBottomBitmaps(bottomDrawList, canvas, column, row);
            // 底部没有图标且是今天时，绘制今天的标记
            if (bottomDrawList.isEmpty() && model.status != -1) {
                if (CalendarHelper.isSameDay(model.calendar, Calendar.getInstance())) {
                    drawTodayLabel(canvas, column, row);
                }
            }
        }

        /**
         * Reduced markers, used when isPregnancyMode is true: the same cycle markers and ovulation
         * icon, with no record, love-list or bottom icons, so the today label always has room.
         */
        private void drawMarkersLite(Canvas canvas, int column, int row) {
            List<Integer> topDrawList = new ArrayList<>();
            if (model.isDrawNaizui()) {
                topDrawList.add(10);
            } else {
                if (model.isPregnancyStart()) {
                    topDrawList.add(9);
                } else if (model.status == 2) {
                    if (periodState == -1) { //周期开始标记(-1)
                        topDrawList.add(5);
                    } else if (periodState == 1) {//周期结束
                        int result = CalendarHelper.daysBetweenSigned(Calendar.getInstance(), model.calendar);
                        if (result > 0) { //未来的日期不画
                            Logger2.info("CalendarItem", "结束在未来，未设定，则不显示结束符：" + model.toString() + "日期：" + model.calendar.getTime().toLocaleString());
                            CalendarController2.getInstance().getCurrentPeriodManager().setEndSet(false);
                        } else if (result == 0) {//今日需满足条件才画
                            if (CalendarController2.getInstance().getCurrentPeriodManager().isEndSet()) {
                                topDrawList.add(4);
                            }
                        } else { //历史日期画结束符
                            topDrawList.add(4);
                        }
                    }
                }
            }
            if (model.record.getmOvulationTestPaper() == 5) {
                topDrawList.add(2);
            } else {
                boolean hasOvulationDay = model.status == 3 && !model.isPregnancy();
                boolean isManualOvulattion = model.record.isManualOvulationByDay();
                //排斥恢复期的显示
                //排斥排卵期录入晚于今天的日期的显示
                //排斥孕期的排卵/孕备的的显示
                //包括排卵日录入的排卵标记状态
                if ((hasOvulationDay || isManualOvulattion)
                        && !model.isDrawForHuifuqi
                        && (!isManualOvulattion || DateUtil.getInstance().daysBetween(model.calendar, Calendar.getInstance()) >= 0)) {
                    topDrawList.add(2);
                }
            }
            drawTopBitmaps(topDrawList, canvas, column, row);
            // 是今天时，绘制今天的标记
            if (model.status != -1 && CalendarHelper.isSameDay(model.calendar, Calendar.getInstance())) {
                drawTodayLabel(canvas, column, row);
            }
        }


        /**
         * Picks the fill and the text color from model.status; textPaint keeps that color for the
         * day number that draw writes later. Statuses outside the switch get only the default fill
         * and keep the previous text color. An exception is printed, and the cell stays as far as
         * it was drawn.
         */
        private void drawCellBackground(Canvas canvas, int column, int row) {
            try {
                // 未处理的状态需在最后补画默认背景
                boolean handled = true;
                switch (model.status) {
                    case -1:
                        applyBackground();
                        drawCellRect(canvas, column, row, bgPaint);
                        setTextStyle(0xFFD2D2D2, textSize);
                        break;
                    case 0:
                        applyBackground();
                        drawCellRect(canvas, column, row, bgPaint);
                        setTextStyle(colorTheme.getSaveColor(), textSize);
                        break;
                    case 1:
                        applyBackground();
                        drawCellRect(canvas, column, row, bgPaint);
                        setTextStyle(colorTheme.getDangerColor(), textSize);
                        break;
                    case 2:
                        if (period != null) {
                            //判断是否预测的
                            boolean currentDatePeiodIsAdjust = false;
                            period.getEndCalendar();
                            // Treats a period day as predicted when daysBetweenSigned to the cell
                            // date is positive, counting from today or from the period end. When
                            // the end is null, both tests count from today, so only days after
                            // today are predicted.
                            if (CalendarHelper.daysBetweenSigned(Calendar.getInstance(), model.calendar) > 0
                                    || CalendarHelper.daysBetweenSigned(period.getEndCalendar() == null ? Calendar.getInstance() : period.getEndCalendar(), model.calendar) > 0) {
                                currentDatePeiodIsAdjust = true;
                            }
                            if (currentDatePeiodIsAdjust) {
                                //怀孕时按怀孕期绘制
                                if (model.isPregnancy()) {
                                    drawPregnancyCell(canvas, column, row);
                                    // This break leaves the whole switch, so the isDrawForHuifuqi
                                    // and pregnancy checks below still run.
                                    break;
                                }
                                setTextStyle(colorTheme.getWhiteColor(), textSize);
                                setBgPaint(colorTheme.getCalculatePeriodColor());
                                drawCellRect(canvas, column, row, bgPaint);
                                break;
                            }
                        }
                        setTextStyle(colorTheme.getWhiteColorPlain(), textSize);
                        setBgPaint(colorTheme.getPeriodBgColor());
                        drawCellRect(canvas, column, row, bgPaint);
                        break;
                    case 3:
                        applyBackground();
                        drawCellRect(canvas, column, row, bgPaint);
                        setTextStyle(colorTheme.getDangerColorSecondary(), textSize);
                        break;
                    case -2:
                    case 5:
                        applyBackground();
                        drawCellRect(canvas, column, row, bgPaint);
                        setTextStyle(0xFFC8C8C8, textSize);
                        break;
                    default:
                        handled = false;
                        break;
                }
                // Cells flagged isDrawForHuifuqi that are outside the first period's real range
                // are repainted grey over whatever the switch drew.
                if (model.isDrawForHuifuqi) {
                    if (period != null && !model.isInRealPeriod(period.getEndCalendar())) {
                        applyBackground();
                        drawCellRect(canvas, column, row, bgPaint);
                        setTextStyle(0xFFC8C8C8, textSize);
                    }
                }
                // 判断是否是怀孕周期模式,如果是使用怀孕模式颜色绘制背景
                // 经期和单例除外
                if (model.isPregnancy() && (model.status != 2
                        && model.status != -1)) {
                    // Returning here skips the default fill below, since drawPregnancyCell has
                    // already painted one.
                    drawPregnancyCell(canvas, column, row);
                    return;
                }
                if (!handled) {
                    applyBackground();
                    drawCellRect(canvas, column, row, bgPaint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /*
         * 判断服用习惯
         * @param model
         * @return
         */
        private boolean hasHabit(CalendarModel model) {
            // Only a positive habit value counts; zero or a negative value means no habit.
            boolean hasHabit = false;
            if (model.record.getHabit() > 0) {
                hasHabit = true;
            }
            return hasHabit;
        }

        /**
         * Shrinks the shared textPaint to 10sp and keeps its color, so draw must restore textSize
         * afterwards. The label is centered horizontally, with its baseline 5dp above the bottom
         * of the cell.
         */
        private void drawTodayLabel(Canvas canvas, int column, int row) {
            setTextStyle(textPaint.getColor(), DeviceUtils2.spToPx(getContext(), 10));
            String text = DynamicLangController.getPluginString(R.string.calendar_CalendarView_string_1);
            float textWidth = textPaint.measureText(text);
            canvas.drawText(text, getColumnLeft(column) + (cellWidth - textWidth) / 2, getRowTop(row) + cellHeight - dpToPx(5), textPaint);
        }

        /**
         * Order matters: the background sets the text color, the markers may shrink the text for
         * the today label, the day number restores the size, and the selection border goes on top.
         * fragment must be set.
         */
        public void draw(Canvas canvas) {
            canvas.save();
            if (model != null) {
                drawCellBackground(canvas, column, row);
                if(isPregnancyMode()){
                    drawMarkersLite(canvas, column, row);
                }else{
                    drawMarkers(canvas, column, row);
                }
                // 状态为-1时不绘制日期文字
                if (model.status != -1) {
                    // With high text contrast enabled, every day number turns black except on
                    // period days (status 2).
                    if (CalendarController2.getInstance().isHighTextContrastEnabled() && model.status != 2) {
                        textPaint.setColor(Color.BLACK);
                    }
                    // Puts back the full size in case drawTodayLabel left 10sp.
                    setTextStyle(textPaint.getColor(), textSize);
                    drawDayText(canvas, model.day + "");
                }
            } else {
                // Cells without a model: current-month days show grey numbers, days of other
                // months stay blank, and today shows its number in the paint's current color and
                // calls refreshCalendarPage for the fragment's current page.
                String text = date.day + "";
                // 绘制每个Cell的背景
                applyBackground();
                drawCellRect(canvas, column, row, bgPaint);
                switch (type) {
                    case CURRENT_MONTH_DAY:
                        setTextStyle(0xFFC8C8C8, textSize);
                        drawDayText(canvas, text);
                        break;
                    case PAST_MONTH_DAY:
                    case NEXT_MONTH_DAY:
                        setTextStyle(Color.parseColor("#40000000"), textSize);
                        break;
                    case TODAY:
                        drawDayText(canvas, text);
                        fragment.refreshCalendarPage(fragment.getCalendarState().getPageIndex(), fragment.getCalendarState().isScrolling(), fragment.getCalendarState().isFromUser(), false);
                        break;
                    default:
                        break;
                }
            }

            // 判断当前选中日期为model的
            boolean isSelected = CalendarHelper.isSameDateModel(DateModel.getCustomDate(fragment.getCalendarState().getSelectedDate()), date);
            // The red todayStrokePaint also serves as the selection border, drawn on the full
            // rectangle around the inset fill.
            if (isSelected) {
                //模型内容不能为-1
                if (model != null && model.status != -1) {
                    // 画选中边框
                    drawRoundCell(canvas, column, row, todayStrokePaint);
                }
            }
            canvas.restore();
        }

        /**
         * Retargets a reused cell without touching model, periodState or period, so data bound
         * earlier stays; the column is mirrored as in the constructor.
         */
        public void update(DateModel date, DayType type, int column, int row) {
            this.date = date;
            this.type = type;
            this.column = column;
            if (BitmapRtlUtil.Companion.isRtlLayout()) {
                this.column = DAYS_PER_WEEK - column - 1;
            }
            this.row = row;
        }

        public void setModel(CalendarModel model) {
            this.model = model;
        }
    }

    /**
     * 滑向左边时,日历数更新
     *
     * @param position
     */
    public void slideLeftTo(int position, boolean b) {
        // pageIndex minus position is the number of pages moved left, and the month moves back by
        // that many: from page 5 to page 4 the offset is 1, so currentDate becomes the month
        // before the state's date. When b is true the fragment's date is left unchanged.
        int slideOffset = this.fragment.getCalendarState().getPageIndex() - position;
        switch (displayMode) {
            case MODE_NEXT_SUNDAY:
                break;
            case MODE_MONTH:
                currentDate = DateModel.getNextDateByMonth(this.fragment.getCalendarState().getDateModel(), -slideOffset);
                Logger2.infoLegacy("向左滑动至->" + currentDate);
                break;
        }
        if (!b) {
            fragment.getCalendarState().setDateModel(currentDate);
        }
        refreshCells();
    }

    public void setFragment(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 向右滑向时 日历数更新
     *
     * @param position
     */
    public void slideRightTo(int position, boolean b) {
        // Moves forward the same way, so going from page 5 to page 6 advances one month. Both
        // slide methods need setFragment to have been called.
        int slideOffset = position - this.fragment.getCalendarState().getPageIndex();
        switch (displayMode) {
            case MODE_NEXT_SUNDAY:
                break;
            case MODE_MONTH:
                currentDate = DateModel.getNextDateByMonth(this.fragment.getCalendarState().getDateModel(), slideOffset);
                Logger2.infoLegacy("向右滑动至->" + currentDate);
                break;
        }
        if (!b) {
            fragment.getCalendarState().setDateModel(currentDate);
        }
        refreshCells();
    }

    /**
     * Recomputes sizes from the new display width; because cellSizeInitialized is already set, the
     * listener does not hear the new height.
     */
    public void onScreenResize(Context context) {
        viewWidth = DeviceUtils2.getDisplayWidth(context);
        initSizes(context);
        invalidateView();
    }

    public void invalidateView() {
        invalidate();
    }

    public interface DayActionListener {
        void onItemClicked(int row, DateModel date, CalendarModel model);

        void onItemLongClicked(int row, DateModel date, CalendarModel model);

        void onDateChanged(DateModel date);

        void onCellSizeChanged(float size);
    }

    /*********************************************************/
    /*****************对外开放Calendar的接口********************/
    public void setDisplayMode(int mode) {
        // Both modes call refresh, but refreshCells rebuilds cells only in month mode.
        displayMode = mode;
        switch (displayMode) {
            case MODE_MONTH:
                refresh();
                break;
            case MODE_NEXT_SUNDAY:
                refresh();
                break;
        }
    }

    /**
     * Static, so it shifts the grid of every instance; only the value 1 changes the layout, moving
     * each slot one day later.
     */
    public void setWeekStartOffset(int offset) {
        weekStartOffset = offset;
        refreshCells();
    }

    public void refresh() {
        refreshCells();
    }

    private void refreshCells() {
        switch (displayMode) {
            case MODE_MONTH:
                buildMonthCells();
                break;
        }
    }

    /**
     * Numbers the 42 slots from 0 to 41, one higher with weekStartOffset 1, and compares each slot
     * with the first weekday and the month length. The three branches cover every index, so every
     * cell ends up non-null. With first weekday 3, a 30-day month and offset 0: index 3 is day 1,
     * index 32 is day 30, index 33 is day 1 of the next month, and index 0 is the previous month's
     * last day minus 2.
     */
    private void buildMonthCells() {
        int currentDay = CalendarHelper.getToday();
        int daysOfPastMonth = CalendarHelper.getDaysInMonth(currentDate.year, currentDate.month - 1);
        int daysOfCurrentMonth = CalendarHelper.getDaysInMonth(currentDate.year, currentDate.month);
        int weekDayFirstDay = CalendarHelper.getWeekdayOfMonth(currentDate.year, currentDate.month);
        boolean isCurrentMonth = DateModel.isCurrentMonth(currentDate);
        int currentCalendarDay = 0;

        for (int row = 0; row < WEEK_ROWS; row++) {
            if (weeks[row] == null) {
                weeks[row] = new WeekRow(row);
            }
            for (int column = 0; column < DAYS_PER_WEEK; column++) {
                int cellIndex = row * DAYS_PER_WEEK + column + (weekStartOffset == 1 ? 1 : 0);

                if (cellIndex >= weekDayFirstDay && cellIndex < weekDayFirstDay + daysOfCurrentMonth) {//本月的日期
                    // Days are counted in slot order, so currentCalendarDay is the day of month
                    // for this slot.
                    currentCalendarDay += 1;
                    DateModel model;
                    if (isCurrentMonth && currentCalendarDay == currentDay) {
                        model = DateModel.modifiDayForObject(currentDate, currentCalendarDay);
                        model.week = column;
                        // An existing cell in today's slot is updated in place and keeps any model
                        // bound to it. When no cell exists yet, onItemClicked is called for today
                        // with a null model. Every other slot gets a new cell with no model.
                        DayCell today = weeks[row].days[column];
                        if (today == null) {
                            this.dayActionListener.onItemClicked(row, model, null);
                            weeks[row].days[column] = new DayCell(model, DayType.TODAY, column, row);
                        } else {
                            today.update(model, DayType.TODAY, column, row);
                        }
                    } else {
                        model = DateModel.modifiDayForObject(currentDate, currentCalendarDay);
                        weeks[row].days[column] = new DayCell(model, DayType.CURRENT_MONTH_DAY, column, row);
                    }
                } else if (cellIndex < weekDayFirstDay) {//上个月的日期
                    weeks[row].days[column] = new DayCell(new DateModel(currentDate.year, currentDate.month - 1, (daysOfPastMonth - (
                            weekDayFirstDay - cellIndex - 1))), DayType.PAST_MONTH_DAY, column, row);
                } else if (cellIndex >= weekDayFirstDay + daysOfCurrentMonth) {//下个月的日期
                    weeks[row].days[column] = new DayCell(new DateModel(currentDate.year, currentDate.month + 1, (cellIndex - weekDayFirstDay - daysOfCurrentMonth + 1)), DayType.NEXT_MONTH_DAY, column, row);
                }
            }
        }
    }

    /**
     * For each cached model, scans all 42 cells and binds it to every cell with the same date,
     * together with the manager's conflict status and first period. buildMonthCells must have
     * filled the grid first. mRow is set to the matching row only while it is negative, and cells
     * with no match keep their current model.
     */
    public void bindCache(CalendarCacheModel cache) {
        Logger2.info(TAG, "更新cell对应的model：当前行数->>" + cache.linecount);
        periodList = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList();
        List<CalendarModel> cacheList = cache.list;
        if (cacheList != null) {
            int len = cacheList.size();
            for (int i = 0; i < len; i++) {
                CalendarModel model = cache.list.get(i);
                for (int row = 0; row < WEEK_ROWS; row++) {
                    for (int column = 0; column < DAYS_PER_WEEK; column++) {
                        boolean isSameDate = CalendarHelper.isSameDateModel(weeks[row].days[column].date, model.getCustomDate());
                        if (isSameDate) {
                            int realRow = model.mRow >= 0 ? model.mRow : row;
                            model.mRow = realRow;
                            Logger2.debug(TAG, "fix date row--->:" + row + "--->date:" + model.calendar.getTime().toLocaleString());
                            weeks[row].days[column].setModel(model);
                            weeks[row].days[column].periodState = CalendarController2.getInstance().getCurrentPeriodManager().getConflictStatus(model);
                            weeks[row].days[column].period = periodList.size() > 0 ? periodList.get(0) : null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only nightMode is read again; the other paint colors set in init keep their values.
     */
    public void reloadTheme() {
        nightMode = BizHelper.getInstance11().isNightMode2();
        invalidateView();
    }

    public float getCellSpaceHeight() {
        return cellHeight;
    }

    public float getCellSpaceWidth() {
        return cellWidth;
    }

    /**
     * One row pitch, 138.58 + 9 = 147.58, which rounds to 148.
     */
    public int getMaxCalendarPanelScrollRange() {
        return Math.round(getCellSpaceHeight() + DOT_SPACING);
    }

    /**
     * Six row pitches plus the top LINE_GAP, 888 px in the running example.
     */
    public int getViewHeight() {
        return Math.round((getCellSpaceHeight() + DOT_SPACING) * WEEK_ROWS + LINE_GAP);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int row = 0; row < WEEK_ROWS; row++) {
            WeekRow weekRow = weeks[row];
            if (weekRow != null) {
                weekRow.draw(canvas);
            }
        }
    }

    /**
     * Handles taps and long presses itself and returns true for every action, so the whole gesture
     * stays with this view. DOWN starts an 800 ms long-press timer, a move of touchSlop or more
     * cancels it, an UP within touchSlop counts as a tap, and both UP and CANCEL clear the timer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                handler.postDelayed(longPressRunnable, 800);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                float xabs = Math.abs(moveX - downX);
                float yabs = Math.abs(moveY - downY);
                if (xabs >= touchSlop || yabs >= touchSlop) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;

                // The tap is placed at the down point, with the same cell mapping as the
                // long-press runnable.
                if (Math.abs(moveX) < touchSlop && Math.abs(moveY) < touchSlop) {
                    int x = (int) (downX / cellWidth);
                    int y = (int) (downY / (cellHeight + LINE_GAP + DOT_SPACING));
                    onCellClicked(x, y);
                }
                handler.removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                break;
        }
        return true;
    }
}

/*
 * Month calendar view that lays out a six-week grid of day cells, marks each as a day of the shown
 * month, today, or an overflow day from a neighbouring month, and paints the cells itself. init
 * reads the theme and screen size, derives the cell size from the shorter screen side, picks the
 * month to show and builds the cells; onDraw then has each row draw its cells with two shared
 * paints. Touches become taps, or long presses after 800 ms without moving past the touch slop;
 * both are mapped to a cell and reported to a CalendarViewListener. A GuideCalendarDataSource
 * supplies the selected date and record lookups.
 */
package com.velmefen.seeyou.ui.activity.main.guide.calendar.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.velmefen.seeyou.R;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.DateModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.Logger2;

public class GuideCalendarView extends View {

    private static final String TAG = "CalendarView";
    /**
     * Each column or row index adds one gap to a cell's offset, so the cell at column c starts
     * near c * cellWidth + c * GAP_SIZE.
     */
    public static final float GAP_SIZE = 4;
    public static final float STROKE_SIZE = 2;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_NEXT_SUNDAY = 1;
    /**
     * Static, so every GuideCalendarView shares it; the mode-taking constructor and setDisplayMode
     * change it for all instances.
     */
    public static int displayMode = MODE_NORMAL;


    /**
     * Month shown by the grid; buildCells reads its year and month, and in MODE_NORMAL the scroll
     * methods replace it.
     */
    private DateModel currentDate;
    private int touchSlop;
    /**
     * Position of the last ACTION_DOWN; taps and long presses both pick their cell from this
     * point, not from where the finger lifts.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    /**
     * Keeps onCellSizeMeasured to a single call per view.
     */
    private boolean sizeNotified;
    /**
     * Decides how a cell is painted and whether it accepts taps; overflow days from neighbouring
     * months ignore clicks.
     */
    enum CellType {
        CURRENT_MONTH_DAY, // Days of the current month
        PAST_MONTH_DAY, // Days of previous month
        NEXT_MONTH_DAY, // Days of next month
        TODAY
    }

    public static final int DAYS_PER_WEEK = 7;
    /**
     * Static like displayMode; when it is 1, buildCells adds one to every slot offset, moving each
     * date one column to the left.
     */
    public static int firstDayOffset = 0;
    public static final int FIRST_DAY_SHIFT = 1;
    public static final int ROW_START = 0;
    public static final int MAX_WEEKS = 6;

    /**
     * One week of the grid; a slot that is still null is skipped by drawRow.
     */
    class CalendarRow {

        public int rowIndex;
        public CalendarCell[] cells = new CalendarCell[DAYS_PER_WEEK];

        CalendarRow(int rowIndex) {
            this.rowIndex = rowIndex;
        }

        public void drawRow(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    cells[i].draw(canvas);
                }
            }
        }
    }


    /**
     * One day slot; column and row place it for every drawing helper, and calendarModel is set
     * only through setCalendarModel, so it may be null.
     */
    class CalendarCell {
        public CellType cellType;
        public DateModel date;
        public CalendarModel calendarModel;
        public int column;
        public int row;

        public CalendarCell(DateModel date, CellType cellType, int column,
                            int row) {
            super();
            this.date = date;
            this.cellType = cellType;
            this.column = column;
            this.row = row;
        }

        /**
         * 画选中背景
         *
         * @param canvas
         * @param column
         * @param row
         * @param mPaint
         */
        private void drawTodayMark(Canvas canvas, int column, int row, Paint mPaint) {
            // Recolours the shared fillPaint to the skin's red_b colour and fills the cell's
            // rounded rectangle; draw uses it to mark the selected date.
            setBgPaint(SkinManager2.getInstance().getColor(R.color.red_b));
            drawCellBackground(canvas, column, row, fillPaint);

        }

        /**
         * 画数字
         *
         * @param canvas
         * @param label
         */
        private void drawDayText(Canvas canvas, String label) {
            // The label is centred on a point 0.3 of a cell width in and 0.6 of a cell height
            // down, plus one gap per column and row. Example: column 2, cellWidth 100, a 20 px
            // label gives x = 230 - 10 + 8 + 2 = 230.
            canvas.drawText(label, (float) ((column + 0.3) * cellWidth - textPaint.measureText(label) / 2) + column * GAP_SIZE + GAP_SIZE / 2, (float) ((row + 0.6) * cellHeight - textPaint.measureText(label, 0, 1) / 2) + row * GAP_SIZE, textPaint);

        }

        private boolean hasHabit(CalendarModel model) {
            boolean hasHabit = model.record.getHabit() > 0;
            return hasHabit;
        }


        /**
         * 右上角 图标标记
         *
         * @param canvas
         * @param column
         * @param row
         * @param bitmap
         */
        private void drawIconTopRight(Canvas canvas, int column, int row, Bitmap bitmap) {
            float offset = 10;
            float right = (float) ((column + 1) * cellWidth) + (column + 1) * GAP_SIZE + GAP_SIZE / 2;
            float top = (float) ((row) * cellHeight) + (row + 1) * GAP_SIZE;
            canvas.drawBitmap(bitmap, right - bitmap.getWidth() - offset, top + offset, textPaint);
        }

        /**
         * 右中 图标标记
         *
         * @param canvas
         * @param column
         * @param row
         * @param bitmap
         */
        private void drawIconMiddleRight(Canvas canvas, int column, int row, Bitmap bitmap) {
            float offset = 10;
            float right = (float) ((column + 1) * cellWidth) + (column + 1) * GAP_SIZE + GAP_SIZE / 2;
            float top = (float) ((row) * cellHeight) + (row + 1) * GAP_SIZE;
            canvas.drawBitmap(bitmap, right - bitmap.getWidth() - offset, top + iconSpacingY + 2 * offset, textPaint);
        }

        /**
         * 右下 图标标记
         *
         * @param canvas
         * @param column
         * @param row
         * @param bitmap
         */
        private void drawIconBottomRight(Canvas canvas, int column, int row, Bitmap bitmap) {
            float offset = 10;
            float right = (float) ((column + 1) * cellWidth) + (column + 1) * GAP_SIZE + GAP_SIZE / 2;
            float top = (float) ((row) * cellHeight) + (row + 1) * GAP_SIZE;
            canvas.drawBitmap(bitmap, right - bitmap.getWidth() - offset, top + 2 * iconSpacingY + 3 * offset, textPaint);
        }

        /**
         * 下中 图标标记
         *
         * @param canvas
         * @param column
         * @param row
         * @param bitmap
         */
        private void drawIconBottomMiddle(Canvas canvas, int column, int row, Bitmap bitmap) {
            float offset = 10;
            float right = (float) ((column + 1) * cellWidth) + (column + 1) * GAP_SIZE + GAP_SIZE / 2;
            float top = (float) ((row) * cellHeight) + (row + 1) * GAP_SIZE;
            canvas.drawBitmap(bitmap, right - 2 * iconSpacingX - 2 * offset, top + 2 * iconSpacingY + 3 * offset, textPaint);
        }

        private void drawIconBottomLeft(Canvas canvas, int column, int row, Bitmap bitmap) {
            float offset = 10;
            float right = (float) ((column + 1) * cellWidth) + (column + 1) * GAP_SIZE + GAP_SIZE / 2;
            float top = (float) ((row) * cellHeight) + (row + 1) * GAP_SIZE;
            canvas.drawBitmap(bitmap, right - 3 * iconSpacingX - 3 * offset, top + 2 * iconSpacingY + 3 * offset, textPaint);
        }

        /**
         * 右下角 文字标记
         *
         * @param canvas
         * @param column
         * @param row
         */
        private void drawLunarText(Canvas canvas, int column, int row) {

            setTextPaint(textPaint.getColor(), (textSize * 2) / 3);
            float paddingLeft = GAP_SIZE / 2;
            float right = (float) ((column + 1) * cellWidth) + (column + 1) * GAP_SIZE + paddingLeft;
            float bottom = (float) ((row + 1) * cellHeight) + (row + 1) * GAP_SIZE;
            String todayText = DynamicLangController.getPluginString(R.string.app_GuideCalendarView_string_1);
            float offsetX = textPaint.measureText(todayText) + textPaint.measureText(todayText) / 3;
            float offsetY = offsetX / 7;
            canvas.drawText(todayText, right - offsetX, bottom - offsetY, textPaint);

        }


        // This is the core logic of CalendarView - we draw a cell dependant on it
        // type - the paint used is different
        // There is no onDraw method in the cell!
        public void draw(Canvas canvas) {
            // The paints are shared by all cells, so applyTheme resets them before the background
            // is filled; otherwise colours left by the previously drawn cell would carry over.
            canvas.save();

            String label = "" + date.day;

            // 编写通用样式
            applyTheme();
            //画背景

            drawCellBackground(canvas, column, row, fillPaint);


            // A date with a record switches the number to black_j; the selected-date branch below
            // can still override it with white.
            if (viewListener.hasRecord(date)) {
                // 有记录的日期的颜色
                setTextPaint(SkinManager2.getInstance().getColor(R.color.black_j), textSize);
            }

            switch (cellType) {
                case CURRENT_MONTH_DAY:    //本月
                    drawDayText(canvas, label);
                    break;
                case PAST_MONTH_DAY:
                case NEXT_MONTH_DAY:
                    setTextPaint(Color.parseColor("#40000000"), textSize);
                    break;
                case TODAY:
                    drawDayText(canvas, label);
                    break;
                default:
                    break;
            }

            // The selected date is read from the data source on every draw; if it falls on this
            // cell and the cell belongs to the shown month, the background is overpainted red and
            // the number redrawn in white.
            DateModel selectedDate = DateModel.getCustomDate(viewListener.getCalendar());
            if (CalendarHelper.isSameDateModel(selectedDate, date)
                    && (cellType == CellType.TODAY || cellType == CellType.CURRENT_MONTH_DAY)) {
                drawTodayMark(canvas, column, row, todayStrokePaint);
                setTextPaint(Color.WHITE, textSize);
                drawDayText(canvas, label);
            }

            // 第5、6行以下月日期开头时用背景色遮盖
            if ((row == 4 || row == 5) && rows != null && row < rows.length && rows[row].cells[0].cellType == CellType.NEXT_MONTH_DAY) {
                // Days run in order, so a row that starts with a next-month day holds only
                // next-month days; such rows 4 and 5 are covered with white_at. Example: a 28-day
                // month starting in column 0 fills rows 0 to 3, so rows 4 and 5 are hidden.
                setBgPaint(SkinManager2.getInstance().getColor(R.color.white_at));
                RectF rect = new RectF();
                rect.left = column * cellWidth;
                rect.top = (float) (row * cellHeight + (row + 1) * GAP_SIZE);
                rect.right = (float) (column + 1) * cellWidth + column * GAP_SIZE + GAP_SIZE / 2;
                rect.bottom = (float) ((row + 1) * cellHeight + (row + 1) * GAP_SIZE);
                canvas.drawRect(rect, fillPaint);
            }
            canvas.restore();
        }

        // Reset the cell's state - called by recycling instead of reallocating
        public void reset(DateModel date, CellType cellType, int column, int row) {
            this.date = date;
            this.cellType = cellType;
            this.column = column;
            this.row = row;
        }

        public void setCalendarModel(CalendarModel calendarModel) {
            this.calendarModel = calendarModel;
        }
    }


    /**
     * Shared by every cell and recoloured or resized while drawing, so each draw step sees
     * whatever the previous one left unless it resets it.
     */
    private Paint textPaint; // use for text
    private Paint todayStrokePaint;
    private Paint whiteStrokePaint;
    private Paint fillPaint; // fill color
    private final float CORNER_RADIUS = 10; // rounded corner
    /**
     * Derived in initSizes; touch x coordinates are divided by it to find the column.
     */
    private float cellWidth;
    private float cellHeight;
    private float iconSpacingX = 1;
    private float iconSpacingY = 1;
    /**
     * Pixel size set by initSizes from TEXT_SIZE_DEFAULT; applyTheme and the draw steps pass it
     * back to keep the size steady.
     */
    private float textSize = 1;
    private float longSide;
    private float shortSide;
    /**
     * Supplies the selected date, page index and record lookups; draw and the scroll methods call
     * it, so setViewListener must run before the view is drawn or scrolled.
     */
    GuideCalendarDataSource viewListener;
    /**
     * Fixed six-week grid; buildCells fills every slot, and onDraw and the click handlers index it
     * by week.
     */
    private CalendarRow[] rows = new CalendarRow[MAX_WEEKS];

    /**
     * Runs the long-press timer on the thread that created the view.
     */
    private Handler handler = new Handler();
    private boolean nightMode = false;
    // calendarView 里面的点击监听
    private View.OnClickListener clickListener = new CalendarClickListener(GuideCalendarView.this);
    /**
     * Fires 800 ms after ACTION_DOWN unless a move past the slop, an up or a cancel removes it
     * first; x picks the column and y picks the week.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.d("长按事件....");
            int column = (int) (downX / cellWidth);
            int row = (int) (downY / cellHeight);
            onCellLongClick(column, row);
        }
    };

    /**
     * Receives taps, long presses and the one-time cell-height report; initSizes calls it during
     * construction.
     */
    private CalendarViewListener callback;

    public interface CalendarViewListener {

        /**
         * postion receives the week index of the tapped cell.
         */
        void onCellClick(int postion, DateModel begin, CalendarModel calendarModel);

        /**
         * Called once per view from initSizes with the derived cell height.
         */
        void onCellSizeMeasured(float cellHeight);

        void onCellLongClick(int postion, DateModel begin, CalendarModel calendarModel);

        void onDateSelected(DateModel date);

    }


    /**
     * Stores callback before init runs, because initSizes reports the cell size through it during
     * construction.
     */
    public GuideCalendarView(Context context, int mode, CalendarViewListener callback) {
        super(context);
        displayMode = mode;
        this.callback = callback;
        init(context);
    }

    public GuideCalendarView(Context context) {
        super(context);
        init(context);
    }


    public GuideCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public GuideCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Resets fillPaint to the night or day background and textPaint to black_at at the current
     * textSize; nightMode is read in init and onSkinChanged.
     */
    private void applyTheme() {
        if (nightMode) {
            setBgPaint(Color.rgb(68, 68, 68));
        } else {
            setBgPaint(SkinManager2.getInstance().getColor(R.color.white_at));
        }
        setTextPaint(SkinManager2.getInstance().getColor(R.color.black_at), textSize);
    }

    /**
     * Sets the colour of the daily cell text paint
     */
    private void setTextPaint(int textColor, float textSize) {
        // The paint is created lazily, then both its size and colour are overwritten, so callers
        // pass textSize to keep the size unchanged.
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }


    /**
     * set filled cell gridView
     *
     * @param canvas
     * @param column
     * @param row
     * @param paint
     */
    private void drawCellBackground(Canvas canvas, int column, int row, Paint paint) {
        // The rectangle is one cellWidth wide, shifted right by one gap per column plus
        // STROKE_SIZE, and starts one gap below the row's top. Example: column 1, row 0, cellWidth
        // 100, cellHeight 85 gives left 106, right 206, top 4, bottom 89.
        RectF rect = new RectF();
        //left
        rect.left = (float) column * cellWidth + column * GAP_SIZE + STROKE_SIZE;
        //top
        rect.top = (float) row * cellHeight + (row + 1) * GAP_SIZE;
        //right
        rect.right = (float) ((column + 1) * cellWidth) + column * GAP_SIZE + STROKE_SIZE;
        //bottom
        rect.bottom = (float) (((row + 1) * cellHeight)) + (row + 1) * GAP_SIZE;

        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);     //fillPaint
    }

    private void updateCells() {
        // The grid is rebuilt only in MODE_NORMAL; in MODE_NEXT_SUNDAY it stays as it was, and
        // stays empty if it was never built.
        if (displayMode == MODE_NORMAL) {
            buildCells();
        }
    }

    private void setBgPaint(int fillColor) {
        // Every background and overlay reuses this one paint, so each call recolours it for the
        // next drawing step.
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Style.FILL);
        }
        fillPaint.setColor(fillColor);
    }

    /**
     * Populate the rows (and associated cells)
     */
    private void buildCells() {
        int currentDay = CalendarHelper.getToday(); // The day number (1-31) of today
        int numPastDays = CalendarHelper.getDaysInMonth(currentDate.year, currentDate.month - 1); // Number of days in the previous month
        int numDays = CalendarHelper.getDaysInMonth(currentDate.year, currentDate.month); // Number of days in current month
        int firstDay = CalendarHelper.getWeekdayOfMonth(currentDate.year, currentDate.month); // The weekday of the first day of the month
        boolean isCurrentMonth = DateModel.isCurrentMonth(currentDate); // Is the selected month the current month?
        // Counts this month's days in grid order; it advances only inside the current-month range,
        // so it equals the day being placed.
        int tempDay = 0;

        // Slot offset is row * 7 + col (plus one if firstDayOffset is 1). Offsets before firstDay
        // count back from the previous month's last day, the next numDays offsets hold days 1 to
        // numDays, and later ones count up from 1 in the next month. Example: firstDay 3,
        // numPastDays 30, no shift: slots 0 to 2 get 28, 29 and 30, and slot 3 gets day 1.
        for (int row = 0; row < MAX_WEEKS; row++) {
            if (rows[row] == null) {
                rows[row] = new CalendarRow(row);
            }
            for (int col = 0; col < DAYS_PER_WEEK; col++) {
                int offset = row * DAYS_PER_WEEK + col + (firstDayOffset == 1 ? 1 : 0);
                if (offset >= firstDay && offset < firstDay + numDays) {
                    tempDay += 1;    //month day
                    // Only today's slot reuses an existing cell; every other branch creates a new
                    // CalendarCell, whose calendarModel starts null.
                    if (isCurrentMonth && tempDay == currentDay) {
                        // Reuse the existing cell if there is one
                        DateModel temp = DateModel.modifiDayForObject(currentDate, tempDay);
                        temp.week = col;
                        //current month
                        CalendarCell cell = rows[row].cells[col];
                        if (cell == null) {
                            rows[row].cells[col] = new CalendarCell(temp, CellType.TODAY, col, row);        //today
                        } else {
                            cell.reset(temp, CellType.TODAY, col, row);
                        }
                    } else {
                        rows[row].cells[col] = new CalendarCell(
                                DateModel.modifiDayForObject(currentDate, tempDay),
                                CellType.CURRENT_MONTH_DAY, col, row);
                    }
                } else if (offset < firstDay) {
                    //previous month
                    rows[row].cells[col] = new CalendarCell(new DateModel(currentDate.year, currentDate.month - 1,
                            numPastDays - (firstDay - offset - 1)), CellType.PAST_MONTH_DAY, col, row);
                } else if (offset >= firstDay + numDays) {
                    //next month
                    rows[row].cells[col] = new CalendarCell(new DateModel(currentDate.year, currentDate.month + 1,
                            offset - firstDay - numDays + 1), CellType.NEXT_MONTH_DAY, col, row);
                }
            }
        }
    }

    /**
     * Paints are created before applyTheme recolours them, and the screen sides are read before
     * initSizes derives the cell size; the view then registers a CalendarTouchListener as its own
     * click listener.
     */
    private void init(Context context) {
        nightMode = BizHelper.getInstance11().isNightMode2();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        todayStrokePaint.setStyle(Style.STROKE);
        fillPaint.setStyle(Style.FILL);
        applyTheme();

        todayStrokePaint.setStrokeWidth(2.5f);
        todayStrokePaint.setColor(Color.parseColor("#FF0000"));

        whiteStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteStrokePaint.setStyle(Style.STROKE);
        whiteStrokePaint.setStrokeWidth(2.5f);
        whiteStrokePaint.setColor(Color.parseColor("#ffffff"));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shortSide = DisplayUtils.getDisplayWidth(context);
        longSide = DisplayUtils.getDisplayHeight(context);
        // Swapped so shortSide is the smaller dimension in either orientation, which keeps the
        // cell size the same.
        if (shortSide > longSide) {
            float temp = shortSide;
            shortSide = longSide;
            longSide = temp;
        }

        initSizes(context);
        resetDate();
        setOnClickListener(new CalendarTouchListener(GuideCalendarView.this));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The pending long press must be removed on a move past the slop, an up or a
                // cancel, or it would still fire after the finger lifts.
                handler.postDelayed(longPressRunnable, 800);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                float deltaX = Math.abs(moveX - downX);
                float deltaY = Math.abs(moveY - downY);
                // Moving at least touchSlop on either axis drops the long press; the tap test on
                // up measures from the down point on its own.
                if (deltaX >= touchSlop || deltaY >= touchSlop) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts only if the up point is within touchSlop of the down point on both
                // axes. Example: cellWidth 100, cellHeight 85, down at (250, 180) selects column
                // 2, week 2.
                float upX = event.getX() - downX;
                float upY = event.getY() - downY;
                if (Math.abs(upX) < touchSlop && Math.abs(upY) < touchSlop) {
                    onCellClick((int) (downX / cellWidth), (int) (downY / cellHeight));   //calender
                }
                handler.removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                break;
            default:
                break;
        }
        return true;
    }

    private void initSizes(Context context) {
        // The short side, less 28 px, is split across seven columns, and the height is 0.85 of the
        // width. Example: shortSide 1080 gives cellWidth 150.29 and cellHeight 127.74.
        cellWidth = (shortSide - 28) / 7;  //cell width
        cellHeight = cellWidth * 0.85f;
        Logger2.i("initCalendarItem->>mViewWidth", shortSide + "::" + cellWidth);
        // callback is called here during construction, so it must already be set.
        if (!sizeNotified) {
            callback.onCellSizeMeasured(cellHeight);
            sizeNotified = true;
        }

        textSize = cellHeight / 3;   //text size  

        iconSpacingX = (cellWidth - 40) / 3;
        iconSpacingY = (cellHeight - 40) / 3;

        // Replaces the cellHeight / 3 value set above, so the text follows the 17 sp default
        // rather than the cell size.
        textSize = DisplayUtils.spToPx(context, TEXT_SIZE_DEFAULT);
        textPaint.setTextSize(textSize);

    }


    private static final float TEXT_SIZE_DEFAULT = 17;
    private static final int WEEK_LENGTH = 7;                   //一个星期7天

    /**
     * Action cell
     *
     * @param row
     * @param col
     */
    private void onCellClick(int row, int col) {
        // The first argument is a column, checked against 7 and used to pick the cell in a week;
        // the second is a week index, checked against 6 and used to pick the row.
        if (row >= DAYS_PER_WEEK || col >= MAX_WEEKS) {
            return;
        }
        CalendarRow calendarRow = rows[col];
        if (calendarRow == null) {
            return;
        }
        CellType type = calendarRow.cells[row].cellType;
        //  Do not accept click action on next-month/prev-month cell
        if (type == CellType.NEXT_MONTH_DAY || type == CellType.PAST_MONTH_DAY) {
            return;
        }
        CalendarModel calendarModel = calendarRow.cells[row].calendarModel;
        // A model with status -1 blocks the tap; a null model passes and reaches the callback as
        // null.
        if (calendarModel != null && calendarModel.status == -1)
            return;
        DateModel dateModel = calendarRow.cells[row].date;
        // Writes the column index into the DateModel held by the cell, so the cell's date keeps
        // it.
        dateModel.week = row;
        // The callback hears of the tap first, then the CalendarClickListener runs, then the view
        // redraws to show the new selection.
        callback.onCellClick(col, dateModel, calendarModel);
        clickListener.onClick(GuideCalendarView.this);
        invalidate();
    }


    private void onCellLongClick(int row, int col) {
        // Uses the same column and week mapping and the same filters as onCellClick, but reports
        // onCellLongClick and does not run the click listener.
        if (row >= DAYS_PER_WEEK || col >= MAX_WEEKS) {
            return;
        }
        CalendarRow calendarRow = rows[col];
        if (calendarRow == null) {
            return;
        }
        CellType type = calendarRow.cells[row].cellType;
        // Do not accept click action on next-month/prev-month cell
        if (type == CellType.NEXT_MONTH_DAY || type == CellType.PAST_MONTH_DAY) {
            return;
        }
        CalendarModel calendarModel = calendarRow.cells[row].calendarModel;
        if (calendarModel != null && calendarModel.status == -1)
            return;
        DateModel dateModel = calendarRow.cells[row].date;
        dateModel.week = row;
        callback.onCellLongClick(col, dateModel, calendarModel);
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /**
     * 向前滑动
     *
     * @param position
     */
    public void scrollPrevMonth(int position, boolean scroll) {
        // Pages moved back from the data source's current index become a negative month step from
        // the selected date. Example: current index 5 and position 3 step two months back. With
        // scroll false, the new month is also stored as the selected date.
        int num = viewListener.getCurrentIndex() - position;
        if (displayMode == MODE_NORMAL) {
            currentDate = DateModel.getNextDateByMonth(
                    viewListener.getSelectedDate(), -num);
            Logger2.d("向左滑动至->" + currentDate);
        }
        if(!scroll) {
            viewListener.setSelectedDate(currentDate);
        }
        // reloadCells rebuilds the grid without calling invalidate.
        reloadCells();
    }

    /**
     * 向后滑动
     *
     * @param position
     */
    public void scrollNextMonth(int position, boolean scroll) {
        // Same as scrollPrevMonth, but position minus the current index gives a forward month
        // step.
        int num = position - viewListener.getCurrentIndex();
        if (displayMode == MODE_NORMAL) {
            currentDate = DateModel.getNextDateByMonth(
                    viewListener.getSelectedDate(), num);
            Logger2.d("向右滑动至->" + currentDate);
        }
        if(!scroll) {
            viewListener.setSelectedDate(currentDate);
        }
        reloadCells();
    }

    public void setDisplayMode(int mode) {
        // Changes the mode for every instance; no new currentDate is chosen here, and reloadCells
        // rebuilds only in MODE_NORMAL.
        displayMode = mode;
        if (mode == MODE_NORMAL) {
            reloadCells();
        } else if (mode == MODE_NEXT_SUNDAY) {
            reloadCells();
        }

    }

    public void setFirstDayOffset(int offset) {
        // Static like displayMode; the rebuild does not invalidate.
        firstDayOffset = offset;
        reloadCells();
    }


    public void reload() {
        // Chooses the month again from the mode, today's month in MODE_NORMAL or the next Sunday's
        // month otherwise, then redraws.
        resetDate();
        invalidate();
    }


    public void reloadCells() {
        updateCells();
    }

    public void onSkinChanged() {
        // Only nightMode is read again; each cell picks it up through applyTheme on its next draw.
        nightMode = BizHelper.getInstance11().isNightMode2();
        invalidate();
    }

    public float getmCellSpaceHeight() {
        return cellHeight;
    }

    public float getmCellSpaceWidth() {
        return cellWidth;
    }

    private void resetDate() {
        // In MODE_NEXT_SUNDAY currentDate changes, but updateCells leaves the grid as it was.
        if (displayMode == MODE_NORMAL) {
            currentDate = new DateModel();
        } else if (displayMode == MODE_NEXT_SUNDAY) {
            currentDate = DateModel.getNextSunday();
        }
        updateCells();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rows that were never built are still null and are skipped.
        for (int i = 0; i < MAX_WEEKS; i++) {
            CalendarRow row = rows[i];
            if (row != null) {
                row.drawRow(canvas);
            }
        }
    }

    public void setViewListener(GuideCalendarDataSource viewListener) {

        // Must be called before the first draw or scroll, since both use viewListener.
        this.viewListener = viewListener;
    }

}

/*
 * Draws one calendar month as a grid of rounded day cells and turns taps on a cell into day
 * selection callbacks. Layout follows the width: updateLayout splits it into columns, makes each
 * cell 0.88 times as high as it is wide, passes that height to the controller and the month model,
 * and sets the view height to rows times cell height. onDraw visits every row and column and
 * translates the canvas to that cell's corner, mirroring the columns in right-to-left layouts, so
 * the per-day drawing methods all work in cell-local coordinates from (0,0). onTouchEvent maps a
 * tap back to the same row and column. The model must be set with setCyMonth before anything is
 * drawn or a tap can be handled.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.controller.IdentifyCalendarController;
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyDay;
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyMonthModel;
import com.quavolix.calendar.util.BitmapRtlUtil;

import java.util.Calendar;

import app.calendar.select.IdentifyDayCallback;

/**
 * 日历-单月
 */
public class IdentifyMonthView extends View {

    /**
     * Paint for the day number; applyDayColor resets its color for each day, and the debug helpers
     * draw with it in black.
     */
    private Paint paintDay;

    /**
     * Paint for the today label; applyDayColor sets its color, except for future days that are in
     * range, which leave it unchanged.
     */
    private Paint paintToday;

    private Paint paintCell;

    private float dayTextSize;

    private float todayTextSize;

    private int dayColor;

    private int periodColor;

    private int disabledColor;

    /* 默认日期格子背景色 */
    private int defaultCellColor;

    /* 经期第一天背景色 */
    private int periodColorFirst;

    /* 经期第二天背景色 */
    private int periodColorSecond;

    /* 经期第三天背景色 */
    private int periodColorThird;

    /* 经期第四天背景色 */
    private int periodColorFourth;

    /* 经期第五天背景色 */
    private int periodColorFifth;

    /**
     * Cell rectangle in cell-local coordinates with its origin at 0,0, rebuilt by updateCellSize;
     * its center places the day number and the today label.
     */
    private Rect cellBounds;

    /**
     * Largest movement in pixels, on either axis, between down and up that still counts as a tap.
     */
    private int touchSlop;

    private IdentifyDayCallback listener;

    /**
     * Gap left on every side between the cell edge and its rounded background.
     */
    private int cellInset;

    /**
     * Also used as the vertical gap between the day number and the today label.
     */
    private int cellCornerRadius;

    private Context context;

    private String todayLabel;

    /**
     * Position of the last ACTION_DOWN in view coordinates; ACTION_UP uses it to find the cell.
     */
    private float downX;

    private float downY;

    private float viewWidth;

    /**
     * Height passed to setMeasuredDimension; syncHeight copies it from contentHeight.
     */
    private float measuredHeight;
    private float contentHeight;

    private float cellWidth;
    private Rect dayTextBounds = new Rect();
    private Rect todayTextBounds = new Rect();

    private IdentifyMonthModel month;

    private Calendar calendar = Calendar.getInstance();

    private float cellHeight;

    /**
     * When true, draws a dot at each cell center and guide lines around the day text.
     */
    private boolean debugEnabled = false;

    public IdentifyMonthView(Context context) {
        this(context, null);
    }

    public IdentifyMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentifyMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Expects the canvas to be translated to the cell's corner already. Null days and status-none
     * days are skipped entirely, including the background. The background is drawn first so the
     * text lands on top of it.
     */
    private void drawDay(Canvas canvas, IdentifyDay day) {
        if (day == null || day.isStatusNone()) {
            return;
        }

        drawDayCell(canvas, day);
        applyDayColor(paintDay, day);
        drawDayContent(canvas, day);
        drawDebugCenter(canvas);
    }


    private void drawDayContent(Canvas canvas, IdentifyDay day) {

        drawDayNumber(canvas, day);
    }

    private void applyDayColor(Paint paint, IdentifyDay day) {
        // A period day takes the period color before the future or out-of-range checks are
        // reached.
        if (day.isPeriod()) {
            paint.setColor(periodColor);
            paintToday.setColor(periodColor);
        } else if (day.isFuture() || day.isOutRange()) {
            paint.setColor(disabledColor);
            if (day.isOutRange()) {
                paintToday.setColor(disabledColor);
            }
        } else {
            paint.setColor(dayColor);
            paintToday.setColor(dayColor);
        }
    }

    private void drawDayNumber(Canvas canvas, IdentifyDay day) {
        // Fill-status days keep their background but get no number and no today label.
        if (day.isStatueFill()) {
            return;
        }
        String dayString = String.valueOf(day.getDay());
        paintDay.getTextBounds(dayString, 0, dayString.length(), dayTextBounds);
        float textHeight = dayTextBounds.height();
        float textWidth = dayTextBounds.width();
        // The paint is center-aligned, so x is the cell center. Putting the baseline half the
        // glyph height below the center centers the glyph box; for example, a cell 88 high with
        // text 20 high gives a baseline at 54.
        float textY = cellBounds.centerY() + dayTextBounds.height() / 2;
        canvas.drawText(dayString, cellBounds.centerX(), textY, paintDay);

        if (day.isToday()) {
            paintToday.getTextBounds(todayLabel, 0, todayLabel.length(), todayTextBounds);
            // The label baseline sits below the number's baseline by the label's height plus the
            // corner radius.
            float labelY = textY + todayTextBounds.height() + cellCornerRadius;
            canvas.drawText(todayLabel, cellBounds.centerX(), labelY, paintToday);
        }

        drawDebugCell(canvas, dayString, textHeight, textWidth);
    }

    private void drawMonth(Canvas canvas) {
        if (month == null) {
            return;
        }
        canvas.save();

        float offsetY = 0;
        float offsetX = 0;

        canvas.translate(offsetX, offsetY);

        for (int i = 0; i < IdentifyMonthModel.Companion.getRowCount(); ++i) {
            canvas.save();
            // Each row is moved down by i rows of cellHeight. The nested save and restore calls
            // undo every offset before the next cell is drawn.
            canvas.translate(0, i * cellHeight);
            for (int j = 0; j < IdentifyMonthModel.Companion.getColumnCount(); ++j) {
                canvas.save();
                // 从右到左布局时列顺序反转
                if (BitmapRtlUtil.Companion.isRtl()) {
                    // Mirrors the column, so with C columns, column 0 is drawn at (C-1)*cellWidth.
                    canvas.translate((IdentifyMonthModel.Companion.getColumnCount() - j - 1) * cellWidth, 0);
                } else {
                    canvas.translate(j * cellWidth, 0);
                }
                drawDay(canvas, month.getIdentifyDay(i, j));
                canvas.restore();
            }
            canvas.restore();
        }

        canvas.restore();
    }

    /**
     * With a model the height is rows times cellHeight, so updateCellSize must run first. Without
     * a model it falls back to 0.88 of the width; for example, a width of 700 gives 616. The
     * result is also stored in contentHeight.
     */
    public float computeHeight(float width) {
        contentHeight = (month != null ? cellHeight * IdentifyMonthModel.Companion.getRowCount() : width * 0.88f);
        return contentHeight;
    }

    private void drawDayCell(Canvas canvas, IdentifyDay cyDay) {
        if (cyDay.isPeriod()) {
            // The background comes from the period day index through getPeriodColor.
            paintCell.setColor(getPeriodColor(cyDay.getmPeriodIndexDay()));
        } else {
            paintCell.setColor(defaultCellColor);
        }
        // The rounded background is inset on all four sides; for example, a cell 100 wide with an
        // inset of 3 spans from 3 to 97.
        float left = cellInset;
        float top = cellInset;
        float right = cellWidth - 1 * cellInset;
        float bottom = cellHeight - 1 * cellInset;
        canvas.drawRoundRect(left, top, right, bottom, cellCornerRadius, cellCornerRadius, paintCell);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (month != null) {
            drawMonth(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure supplies the measured width. The height is then replaced by the content
        // height, so the view is as tall as its rows and does not follow the height spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float height = 0;
        float width = 0;
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        updateLayout(width, height);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) measuredHeight);
    }

    private void drawDebugCenter(Canvas canvas) {
        if (debugEnabled) {
            float centerX = cellWidth / 2;
            float centerY = cellHeight / 2;
            paintDay.setColor(Color.BLACK);
            canvas.drawCircle(centerX, centerY, 4, paintDay);
        }
    }

    private void drawDebugCell(Canvas canvas, String dayString, float textHeight, float textWidth) {
        float startX = (cellWidth - textWidth) / 2;
        float startY = (cellHeight - textHeight) / 2;
        drawDebugGrid(canvas, textWidth, textHeight, startX, startY);
    }

    private void drawDebugGrid(Canvas canvas, float width, float height, float startX, float startY) {
        drawDebugLines(false, canvas, width, height, startX, startY);
    }

    private void drawDebugLines(boolean v, Canvas canvas, float width, float height, float startX, float startY) {
        if (debugEnabled) {
            // Horizontal lines mark the top and bottom of the text box and vertical lines its left
            // and right edges, each running 2000 px from the cell's corner.
            canvas.drawLine(0, startY, 2000, startY, paintDay);
            canvas.drawLine(0, startY + height, 2000, startY + height, paintDay);
            canvas.drawLine(startX, 0, startX, 2000, paintDay);
            canvas.drawLine(startX + width, 0, startX + width, 2000, paintDay);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout is recalculated because the final width can differ from the width seen while
        // measuring.
        updateLayout(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returns true for every event, so the view keeps receiving the ACTION_UP that follows its
        // ACTION_DOWN.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = e.getX();
                downY = e.getY();
                break;
            }

            case MotionEvent.ACTION_UP: {
                float upX = e.getX();
                float upY = e.getY();
                float movedX = upX - downX;
                float movedY = upY - downY;

                // Only counts as a tap if the finger moved less than the slop on both axes; the
                // cell comes from the down position. For example, with cells 100 by 88, a tap at
                // (250,190) gives column 2 and row 2.
                if (Math.abs(movedX) < touchSlop && Math.abs(movedY) < touchSlop) {
                    int x = (int) (downX / cellWidth);
                    int y = (int) (downY / cellHeight);
                    if (BitmapRtlUtil.Companion.isRtl()) {
                        x = IdentifyMonthModel.Companion.getColumnCount() - x - 1;
                    }

                    if (listener != null) {
                        // A valid-status day reports a deselection and a fill-status day reports a
                        // selection; days with any other status are ignored.
                        IdentifyDay day = month.getIdentifyDay(y, x);
                        if (day.isStatueValid()) {
                            listener.onDayDeselected(day);
                        } else if (day.isStatueFill()) {
                            listener.onDaySelected(day);
                        }
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * Period day indices 0 to 4 map to the five period background colors; any other index falls
     * back to the default cell color.
     */
    private int getPeriodColor(int periodIndex) {
        int res = 0;
        switch (periodIndex) {
            case 0:
                res = periodColorFirst;
                break;
            case 1:
                res = periodColorSecond;
                break;
            case 2:
                res = periodColorThird;
                break;
            case 3:
                res = periodColorFourth;
                break;
            case 4:
                res = periodColorFifth;
                break;
            default:
                res = defaultCellColor;
                break;
        }
        return res;
    }

    // region Configuration
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        todayLabel = context.getResources().getString(R.string.today);
        // Each value comes from the styled attributes and falls back to an app resource when it is
        // missing.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IdentifyMonthView);
        dayColor = ta.getColor(7, context.getResources().getColor(R.color.black_a));
        periodColor = ta.getColor(8, context.getResources().getColor(R.color.white_a));
        disabledColor = ta.getColor(6, context.getResources().getColor(R.color.black_d));
        defaultCellColor = ta.getColor(0, context.getResources().getColor(R.color.black_g));

        periodColorFirst = ta.getColor(3, context.getResources().getColor(R.color.red_b));
        periodColorSecond = ta.getColor(3, context.getResources().getColor(R.color.color_bg_period_two));
        periodColorThird = ta.getColor(3, context.getResources().getColor(R.color.color_bg_period_three));
        periodColorFourth = ta.getColor(3, context.getResources().getColor(R.color.color_bg_period_four));
        periodColorFifth = ta.getColor(3, context.getResources().getColor(R.color.color_bg_period_five));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The size defaults are 14sp for the day text, 10sp for the label, 1sp for the inset and
        // 2sp for the corner radius, converted to pixels with the display metrics and truncated to
        // int.
        dayTextSize = ta.getDimensionPixelSize(11, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics));
        todayTextSize = ta.getDimensionPixelSize(12, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics));

        cellInset = ta.getDimensionPixelSize(10, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, metrics));
        cellCornerRadius = ta.getDimensionPixelSize(9, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, metrics));

        // Must come after the last read from the TypedArray.
        ta.recycle();

        // The paints use the text sizes read above, so they must be created after those reads.
        initPaints();

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void initPaints() {
        paintDay = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintDay.setTextSize(dayTextSize);
        paintDay.setFakeBoldText(true);
        paintDay.setTextAlign(Paint.Align.CENTER);

        paintToday = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintToday.setTextSize(todayTextSize);
        paintToday.setFakeBoldText(false);
        paintToday.setTextAlign(Paint.Align.CENTER);

        cellBounds = new Rect();

        paintCell = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCell.setStyle(Paint.Style.FILL);
    }

    private void updateCellSize() {
        cellWidth = viewWidth / IdentifyMonthModel.Companion.getColumnCount();
        // If the view is 700 wide with 7 columns, each cell is 100 wide and 88 high.
        cellHeight = cellWidth * 0.88f;
        // The same cell height is shared with the controller and, if one is set, with the month
        // model.
        IdentifyCalendarController.Companion.setCellHeight(cellHeight);
        cellBounds.left = 0;
        cellBounds.top = 0;
        cellBounds.right = (int) cellWidth;
        cellBounds.bottom = (int) cellHeight;
        if (month != null) {
            month.setDateHeight(cellHeight);
        }
    }

    private void syncHeight() {
        measuredHeight = contentHeight;
    }

    /**
     * 在onMeasure和onSizeChanged中调用，根据宽度更新格子尺寸和内容高度
     */
    private void updateLayout(float width, float height) {
        viewWidth = width;
        updateCellSize();
        contentHeight = computeHeight(viewWidth);
        syncHeight();
    }

    // endregion

    // region Public API

    public void setListener(IdentifyDayCallback listener) {
        // When the listener is null, taps are still consumed but no callback is made.
        this.listener = listener;
    }

    /**
     * Only stores the model. It receives the cell height, and the row-based view height takes
     * effect, on the next onMeasure or onSizeChanged.
     */
    public void setCyMonth(IdentifyMonthModel month) {
        this.month = month;
    }
    // endregion
}

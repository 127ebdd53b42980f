/*
 * Custom view that draws a mood grid over a run of days, with one row per mood type and one column
 * per day. Each cell is tinted by its period state and shows that row's mood icon when the day
 * recorded that mood. setData builds the rows of cells from the day entries and row types, sizes
 * the chart and requests layout. onDraw then paints the cells, a dashed grid over them, day labels
 * beneath the grid, and state labels centred over spans of days. Sizes are converted from dp in
 * initResources, and nothing is drawn until setData has succeeded.
 */
package com.quavolix.calendar.activity.mood.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.mood.model.PeriodMoodModel;
import com.quavolix.calendar.activity.mood.model.PeriodProcessModel;
import com.quavolix.chartview.util.BitmapUtils;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.Calendar;
import java.util.List;

public class MoodChartView extends View {
    private Context context;
    private Paint cellPaint;
    private Paint iconPaint;
    private Paint dayPaint;

    private Paint gridPaint;
    /**
     * These defaults are replaced in initResources by 24dp and 30dp in pixels; every cell, label
     * and grid line is placed from these two values.
     */
    private float cellWidth = 72;
    private float cellHeight = 90;
    /**
     * These defaults hold until setData replaces them with the number of row types and the number
     * of day entries.
     */
    private int rowCount = 5;
    private int columnCount = 28;
    private List<PeriodMoodModel> moodModels;
    private List<PeriodProcessModel> processModels;
    private Paint processPaint;

    /**
     * Space under the grid for the day and state labels, included in chartHeight.
     */
    private float bottomHeight;
    private Bitmap moodIcon1;
    private Bitmap moodIcon2;
    private Bitmap moodIcon3;
    private Bitmap moodIcon4;
    private Bitmap moodIcon5;

    private int iconSize;

    private float dayBaselineOffset;
    private float processTextGap;

    /**
     * Both stay 0 until setData, so onMeasure with a non-exact spec returns only padding and
     * offsets before data arrives.
     */
    private int chartWidth;
    private int chartHeight;
    private MoodRow[] moodRows;

    private float gridStrokeWidth;

    /**
     * Both add width only in onMeasure; drawing starts at x 0 regardless.
     */
    private int leftOffset;
    private int rightPadding;

    private int periodColor;
    private int upDownStateColor;
    private int fertileStateColor;
    private int normalTextColor;
    private int upDownDateColor;
    private int fertileDateColor;
    protected FontMetricsInt dayFontMetrics;
    protected FontMetricsInt processFontMetrics;

    /**
     * One mood type's row; its cell array is sized from columnCount at construction, so a row must
     * be created after setData sets that count.
     */
    class MoodRow {
        public MoodRow(int categoryIndex) {
            this.dayCells = new DayCell[columnCount];
            this.categoryIndex = categoryIndex;
        }

        public DayCell[] dayCells;
        public int categoryIndex;

        public void draw(Canvas canvas) {
            for (int i = 0; i < dayCells.length; i++) {
                DayCell cell = dayCells[i];
                if (cell != null) {
                    cell.draw(canvas);
                }
            }
        }

    }

    /**
     * A single day in a row; state and hasMood stay 0 and false when setData finds no entry for
     * that day, so such a cell is drawn with the state-0 colour and no icon.
     */
    class DayCell {
        public int dayIndex;
        public int rowIndex;
        public boolean hasMood;
        public int state;
        public int moodType;


        public DayCell(int dayIndex, int rowIndex, int moodType) {
            this.dayIndex = dayIndex;
            this.rowIndex = rowIndex;
            this.moodType = moodType;
        }

        public void setState(int state, boolean hasMood) {
            this.state = state;
            this.hasMood = hasMood;
        }

        /**
         * The background is filled for every cell, but the icon is drawn only when hasMood is set.
         */
        public void draw(Canvas canvas) {
            cellPaint.setColor(getCellColor());
            drawBackground(canvas, dayIndex, rowIndex, cellPaint);
            drawIcon(canvas, dayIndex, rowIndex, iconPaint);
        }

        private void drawBackground(Canvas canvas, int col, int row, Paint paint) {
            RectF square = new RectF();
            square.left = getLeft(col);
            square.top = getTop(row);
            square.right = getRight(col);
            square.bottom = getBottom(row);
            float radius = dpToPx(0);
            canvas.drawRoundRect(square, radius, radius, paint);
        }

        /**
         * Centres the icon in the cell using integer halves; for a 48×60 px cell at column 2, row
         * 1 and a 32 px icon, the cell starts at (96, 60) and the icon spans 104–136 across and
         * 74–106 down.
         */
        private void drawIcon(Canvas canvas, int col, int row, Paint paint) {
            if(!hasMood){
                return;
            }
            Bitmap bitmap = getIcon(this.moodType);

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            RectF square = new RectF();
            square.left = getLeft(col);
            square.top = getTop(row);
            square.right = getRight(col);
            square.bottom = getBottom(row);

            Rect src = new Rect(0,0,bitmapWidth,bitmapHeight);
            Rect dest = new Rect();
            dest.left = (int) (square.left + square.width()/2 - bitmapWidth/2);
            dest.top = (int) (square.top + square.height()/2 - bitmapHeight/2);
            dest.right = dest.left + bitmapWidth;
            dest.bottom = dest.top + bitmapHeight;
            canvas.drawBitmap(bitmap,src,dest,paint);
        }

        /**
         * Mood types 0 to 4 pick the five icons in order; any other value falls back to the first.
         */
        private Bitmap getIcon(int type) {
            Bitmap bitmap = moodIcon1;
            switch (type) {
                case 0:
                    bitmap = moodIcon1;
                    break;
                case 1:
                    bitmap = moodIcon2;
                    break;
                case 2:
                    bitmap = moodIcon3;
                    break;
                case 3:
                    bitmap = moodIcon4;
                    break;
                case 4:
                    bitmap = moodIcon5;
                    break;
            }
            return bitmap;
        }

        private float getLeft(int col) {
            return col * cellWidth;
        }
        private float getRight(int col) {
            return getLeft(col) + cellWidth;
        }
        private float getTop(int row) {
            return row * cellHeight;
        }
        private float getBottom(int row) {
            return getTop(row) + cellHeight;
        }

        /**
         * States 0, 6 and 7 use the up-down colour, 1 and 3 use the fertile colour, and 2 or any
         * other state uses the period colour.
         */
        private int getCellColor() {
            int cellColor = periodColor;
            switch (state) {
                case 2:
                    return periodColor;
                case 0:
                case 6:
                case 7:
                    return upDownStateColor;
                case 1:
                case 3:
                    return fertileStateColor;
            }
            return cellColor;
        }
    }

    public MoodChartView(Context context) {
        super(context);
        initResources(context);
    }

    public MoodChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public MoodChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics());
    }

    private void initResources(Context context) {
        // Assigned first because dpToPx reads this field for the display metrics.
        this.context = context;
        cellWidth = dpToPx(24f);
        cellHeight = dpToPx(30f);

        bottomHeight = dpToPx(31f);

        iconSize = (int) dpToPx(16f);

        dayBaselineOffset = dpToPx(4f);
        processTextGap = dpToPx(4f);

        leftOffset = (int) dpToPx(40f);
        rightPadding = (int) dpToPx(12f);

        dayFontMetrics = new FontMetricsInt();
        processFontMetrics = new FontMetricsInt();

        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellPaint.setStyle(Style.FILL);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setStyle(Style.FILL);

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setStyle(Style.FILL);
        dayPaint.setTextSize(dpToPx(7f));

        processPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        processPaint.setStyle(Style.FILL);
        processPaint.setTextSize(dpToPx(11f));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Style.FILL);
        gridStrokeWidth = dpToPx(0.5f);
        gridPaint.setStrokeWidth(gridStrokeWidth);
        gridPaint.setColor(context.getResources().getColor(R.color.black_l));

        //设置虚线
        PathEffect effect = new DashPathEffect(new float[]{10, 10}, 0);
        // The dash pattern alternates 10 px drawn and 10 px blank, starting from phase 0.
        gridPaint.setPathEffect(effect);

        //背景颜色
        periodColor = context.getResources().getColor(R.color.period_state_color);
        upDownStateColor = context.getResources().getColor(R.color.period_up_down_state_color);
        fertileStateColor = context.getResources().getColor(R.color.period_fertile_state_color);
        normalTextColor = context.getResources().getColor(R.color.red_b);
        upDownDateColor = context.getResources().getColor(R.color.period_up_down_date_color);
        fertileDateColor = context.getResources().getColor(R.color.period_fertile_date_color);

        // Each icon is decoded once here and scaled to the iconSize square, so all five have the
        // same width and height when drawn.
        moodIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.record_btn_mood1_hover);
        moodIcon1 = BitmapUtils.scaleBitmap(moodIcon1, iconSize, iconSize);

        moodIcon2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.record_btn_mood2_hover);
        moodIcon2 = BitmapUtils.scaleBitmap(moodIcon2, iconSize, iconSize);

        moodIcon3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.record_btn_mood3_hover);
        moodIcon3 = BitmapUtils.scaleBitmap(moodIcon3, iconSize, iconSize);

        moodIcon4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.record_btn_mood4_hover);
        moodIcon4 = BitmapUtils.scaleBitmap(moodIcon4, iconSize, iconSize);

        moodIcon5 = BitmapFactory.decodeResource(context.getResources(), R.drawable.record_btn_mood5_hover);
        moodIcon5 = BitmapUtils.scaleBitmap(moodIcon5, iconSize, iconSize);
    }

    /**
     * 绘制心情后的日期文字
     */
    private void drawDayText(Canvas canvas) {
        if (moodModels == null || moodModels.size() == 0) {
            return;
        }
        // Labels are placed by list position, not by date, so they line up with the cells only
        // when moodModels holds one entry per day starting at startDay, in order.
        int index = 0;
        for (PeriodMoodModel mood : moodModels) {
            // The first entry with an empty day label ends labelling, so no later day gets a
            // label.
            if (TextUtils.isEmpty(mood.getDay())) {
                break;
            }
            char[] chars = mood.getDay().toCharArray();
            float len = dayPaint.measureText(chars, 0, chars.length);
            dayPaint.getFontMetricsInt(dayFontMetrics);
            float topOffset = Math.abs(dayFontMetrics.ascent);
            // The baseline sits one ascent plus dayBaselineOffset below the grid's bottom edge, so
            // the top of the text lands about 4dp under the last row.
            float yBaseline = rowCount * cellHeight + topOffset + dayBaselineOffset;
            int color = getStateColor(mood.getPeriodState());
            dayPaint.setColor(color);
            // Centres the label in its column; with 48 px cells, a 20 px label in column 3 starts
            // at 144 + 24 - 10 = 158.
            float x = index * cellWidth + cellWidth / 2 - len / 2;
            canvas.drawText(mood.getDay(), x, yBaseline, dayPaint);
            index++;
        }
    }


    private void drawProcessText(Canvas canvas) {
        if (processModels == null || processModels.size() == 0) {
            return;
        }

        // xOffset accumulates span widths so the spans sit end to end; spans of 5 and 3 days at 48
        // px cells cover 0–240 and 240–384, with labels centred at 120 and 312.
        float xOffset = 0;
        dayPaint.getFontMetricsInt(dayFontMetrics);
        float topOffset = Math.abs(dayFontMetrics.ascent);
        for (PeriodProcessModel process : processModels) {
            String state = getStateText(process.getPeriodState());
            char[] chars = state.toCharArray();
            float len = processPaint.measureText(chars, 0, chars.length);
            processPaint.getFontMetricsInt(processFontMetrics);
            float textHeight = Math.abs(processFontMetrics.ascent);
            float width = process.getPeriodDaySize() * cellWidth;
            float x = xOffset + width / 2 - len / 2;
            // Puts the top of each state label a processTextGap below the baseline of the day
            // labels.
            float yBaseline = rowCount * cellHeight + topOffset + dayBaselineOffset + processTextGap + textHeight;
            int color = getStateColor(process.getPeriodState());
            processPaint.setColor(color);
            canvas.drawText(state, x, yBaseline, processPaint);
            xOffset += width;
        }
    }

    /**
     * Unlisted states get the same text as state 2; states 6, 7 and 9 get an empty label, which
     * draws nothing.
     */
    private String getStateText(int state) {
        String stateText = DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_6);
        switch (state) {
            case 0:
                stateText = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_15);
                break;
            case 1:
            case 3:
                stateText = DynamicLangController.getPluginString(R.string.calendar_LoveRecordAdapter_string_2);
                break;
            case 2:
                stateText = DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_6);
                break;
            case 6:
            case 7:
            case 9:
                stateText = "";
                break;
        }
        return stateText;
    }

    /**
     * States 0, 6 and 7 take the up-down date colour, 1 and 3 take the fertile date colour, and 2
     * or any other state takes the normal text colour.
     */
    private int getStateColor(int state) {
        int color = normalTextColor;
        switch (state) {
            case 0:
            case 6:
            case 7:
                color = upDownDateColor;
                break;
            case 1:
            case 3:
                color = fertileDateColor;
                break;
            case 2:
                color = normalTextColor;
                break;
        }
        return color;
    }

    private void drawGrid(Canvas canvas) {
        //绘制横线
        for (int i = 0; i <= rowCount; i++) {
            // Draws rowCount + 1 horizontal lines across the chart width, including the top and
            // bottom edges of the grid.
            float startX = 0;
            float stopX = chartWidth;
            float startY = i * cellHeight;
            float stopY = startY;

            // Shifts the top edge line down by the stroke width so its stroke falls inside the
            // grid rather than straddling the grid's edge.
            if (i == 0) {
                startY += gridStrokeWidth;
                stopY += gridStrokeWidth;
            }
            canvas.drawLine(startX, startY, stopX, stopY, gridPaint);
        }

        //绘制纵向
        for (int i = 0; i <= columnCount; i++) {
            // Draws columnCount + 1 vertical lines from the top to the bottom of the last row,
            // stopping before the label area.
            float startX = i * cellWidth;
            float startY = 0;
            float stopY = rowCount * cellHeight;
            float stopX = startX;

            // The left and right edge lines move inward by the stroke width for the same reason.
            if (i == 0) {
                startX += gridStrokeWidth;
                stopX += gridStrokeWidth;
            } else if (i == columnCount) {
                startX -= gridStrokeWidth;
                stopX -= gridStrokeWidth;
            }
            canvas.drawLine(startX, startY, stopX, stopY, gridPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has built the rows; rowCount then equals moodRows.length.
        if (moodRows == null || moodRows.length == 0) {
            return;
        }
        for (int i = 0; i < rowCount; i++) {
            MoodRow moodRow = moodRows[i];
            if (moodRow != null) {
                moodRows[i].draw(canvas);
            }
        }
        // The grid is drawn after the cells so its dashed lines sit on top of the fills and icons,
        // and both label lines then go below it.
        drawGrid(canvas);
        drawDayText(canvas);
        drawProcessText(canvas);
    }

    /**
     * These getters return pixel sizes after dp conversion, for example 48 and 60 px for a cell at
     * density 2.
     */
    public float getCellSpaceWidth() {
        return cellWidth;
    }

    public float getCellSpaceHeight() {
        return cellHeight;
    }

    public float getBottomHeight() {
        return bottomHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //测量宽度
        if (widthMode == MeasureSpec.EXACTLY) {
            //确切的大小
            width = widthSize;
        } else {
            // With no exact width, the view asks for the chart plus padding, leftOffset and
            // rightPadding; for example, 28 columns of 48 px give 1344 px before those are added,
            // capped at the spec size under AT_MOST.
            width = chartWidth;
            width += getPaddingLeft();
            width += leftOffset;
            width += rightPadding;
            width += getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        //测量高度
        if (heightMode == MeasureSpec.EXACTLY) {
            //确切的大小
            height = heightSize;
        } else {
            // Height adds only vertical padding to chartHeight; for example, 5 rows of 60 px plus
            // a 62 px label band give 362 px.
            height = chartHeight;
            height += getPaddingTop();
            height += getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }


    public void setData(List<PeriodMoodModel> moodModels, List<Integer> positions, Calendar startDay, List<PeriodProcessModel> processModels, int leftOffset) {
        // Null or empty day entries or row types return before any field changes, which keeps the
        // previous chart.
        if (moodModels == null || moodModels.size() == 0) {
            return;
        }
        if (positions == null || positions.size() == 0) {
            return;
        }
        // The caller's leftOffset replaces the 40dp default and affects only the measured width.
        this.leftOffset = leftOffset;
        this.moodModels = moodModels;
        this.processModels = processModels;
        // There is one row per entry in positions, each value being that row's mood type, and one
        // column per day entry.
        rowCount = positions.size();
        columnCount = moodModels.size();
        chartWidth = (int) (columnCount * cellWidth);
        chartHeight = (int) (rowCount * cellHeight + bottomHeight);

        moodRows = new MoodRow[rowCount];

        for (int row = 0; row < rowCount; row++) {
            moodRows[row] = new MoodRow(row);
            int moodType = positions.get(row);
            for (int col = 0; col < columnCount; col++) {
                // Each column's date is startDay plus col days, computed on a clone so startDay
                // itself is not moved.
                Calendar calendar = (Calendar) startDay.clone();
                calendar.add(Calendar.DAY_OF_YEAR, col);
                moodRows[row].dayCells[col] = new DayCell(col, row, moodType);
                // Runs a linear search for each cell, so the cost grows as rows × days × entries.
                PeriodMoodModel moodModel = findMoodModel(moodModels, calendar);
                if (moodModel != null) {
                    boolean hasMood = hasMoodOfType(moodModel, moodType);
                    moodRows[row].dayCells[col].setState(moodModel.getPeriodState(), hasMood);
                }
            }
        }

        // Requests a new measure pass because chartWidth and chartHeight may have changed.
        requestLayout();
    }

    /**
     * True only when hasMood is set, moodType is not -1 and it equals the row's type; for example,
     * a row for type 2 shows an icon on a day with hasMood true and moodType 2, but not with
     * moodType -1.
     */
    private boolean hasMoodOfType(PeriodMoodModel periodMoodModel, int type) {
        if (periodMoodModel.ismHasMood()) {
            if (periodMoodModel.getMoodType() != -1) {
                if (periodMoodModel.getMoodType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first entry whose date CalendarHelper.daysBetween puts zero days from calendar,
     * or null when none matches.
     */
    private PeriodMoodModel findMoodModel(List<PeriodMoodModel> moodModels, Calendar calendar) {
        PeriodMoodModel model = null;
        for (PeriodMoodModel moodModel : moodModels) {
            int dDay = CalendarHelper.daysBetween(moodModel.getDate(), calendar);
            if (dDay == 0) {
                model = moodModel;
                break;
            }
        }
        return model;
    }
}

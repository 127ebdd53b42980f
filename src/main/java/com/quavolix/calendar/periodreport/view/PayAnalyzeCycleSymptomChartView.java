/*
 * Draws a symptom-by-day grid with one row per symptom and one column per day, an icon in each
 * cell where that day recorded that symptom, dashed grid lines, and day labels underneath. setData
 * must be called first: it sizes the grid from the two lists, builds the DayCell objects with
 * their icons, and requests a new layout. onMeasure then reserves one extra cell width on the left
 * plus a bottom strip for the labels. onDraw paints cell backgrounds and icons, then the grid over
 * them, then the labels. Despite its name, the columns array holds one CellColumn per row, and
 * each one holds that row's cells across all days.
 */
package com.quavolix.calendar.periodreport.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.AppContextHolder;
import com.quavolix.calendar.R;
import com.quavolix.calendar.periodreport.model.PayAnalyzeCyclePeriodSymptomNetModel.DayForSymptomModel;
import com.quavolix.calendar.periodreport.utils.PeriodIconUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * 周期症状自定义图表
 */
public class PayAnalyzeCycleSymptomChartView extends View {
    /**
     * These defaults are replaced in init with 50dp and 40dp. Every x position adds one cellWidth,
     * so the leftmost strip one cell wide never holds cells.
     */
    private float cellWidth = 150f;
    private float cellHeight = 120f;
    private Paint cellPaint;
    private Paint bitmapPaint;
    private Paint textPaint;
    private Context context;
    /**
     * Defaults until setData replaces them with the symptom count and the day count.
     */
    private int rowCount = 5;
    private int columnCount = 28;
    /**
     * contentWidth covers only the day columns (columnCount × cellWidth); onMeasure and drawGrid
     * add the leading cellWidth themselves. contentHeight includes bottomHeight for the label
     * strip.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Indexed by row (symptom), not by day, and filled by setData; onDraw draws nothing while it
     * is null.
     */
    private CellColumn[] columns;
    protected Paint.FontMetricsInt dayNumberMetrics;
    protected Paint.FontMetricsInt monthDayMetrics;

    /**
     * Writes the labels in the strip below the grid, one column per entry of days in list order.
     * Each line is centered on its column at x = cellWidth + cellWidth*i + cellWidth/2 -
     * textWidth/2, so with cellWidth 150px, i = 1 and a 20px wide text, x = 365.
     */
    private void drawDayLabels(Canvas canvas) {
        if (days == null || days.size() == 0) {
            return;
        }
        int size = days.size();

        int i = 0;

        for (DayForSymptomModel day : days) {
            // Numbers count down from the list size, so with 3 days the columns read 3, 2, 1 from
            // left to right.
            String dayNumber = String.valueOf(size - i);

            char[] chars = dayNumber.toCharArray();
            float dayNumberWidth = textPaint.measureText(chars, 0, chars.length);
            textPaint.getFontMetricsInt(dayNumberMetrics);
            // Ascent is negative above the baseline, so adding its absolute value lowers the
            // baseline until the top of the digits sits textTopMargin below the grid's bottom
            // edge.
            float offsetDay = Math.abs(dayNumberMetrics.ascent);
            canvas.drawText(dayNumber, cellWidth + cellWidth * i + cellWidth / 2 - dayNumberWidth / 2, cellHeight * rowCount + offsetDay + textTopMargin, textPaint);

            String monthDay = day.getMonthDay();
            char[] chars1 = monthDay.toCharArray();
            float monthDayWidth = textPaint.measureText(chars1, 0, chars1.length);
            textPaint.getFontMetricsInt(monthDayMetrics);
            float offsetMonthDay = Math.abs(monthDayMetrics.ascent);
            // The month-day baseline sits below the number by monthDayGap plus its own ascent. The
            // year line below it stacks the same way using yearGap.
            canvas.drawText(monthDay, cellWidth + cellWidth * i + cellWidth / 2 - monthDayWidth / 2, cellHeight * rowCount + offsetDay + textTopMargin + monthDayGap + offsetMonthDay, textPaint);

            // year is shown only where it differs from the previous day's
            String year = "";
            // The first column never shows a year because it has no previous day to compare with;
            // a day whose predecessor is null gets none either.
            if (i != 0) {
                DayForSymptomModel lastDay = days.get(i - 1);
                if (lastDay != null && !Objects.equals(lastDay.getYear(), day.getYear())) {
                    year = day.getYear();
                }
            }

            if (!StringUtils.isEmpty(year)) {
                char[] chars2 = year.toCharArray();
                float yearWidth = textPaint.measureText(chars2, 0, chars2.length);
                textPaint.getFontMetricsInt(yearMetrics);
                float offsetYear = Math.abs(yearMetrics.ascent);
                canvas.drawText(year, cellWidth + cellWidth * i + cellWidth / 2 - yearWidth / 2, cellHeight * rowCount + offsetDay + textTopMargin + monthDayGap + yearGap + offsetMonthDay + offsetYear, textPaint);
            }
            i++;
        }
    }

    private float textTopMargin;
    private float monthDayGap;
    private float yearGap;

    protected Paint.FontMetricsInt yearMetrics;

    /**
     * One row of the chart (one symptom). Its cells array is sized from columnCount when the
     * object is created, so setData must set columnCount before constructing these.
     */
    class CellColumn {
        public DayCell[] cells = new DayCell[columnCount];
        public int index;

        CellColumn(int index) {
            this.index = index;
        }

        public void drawCells(Canvas canvas) {
            // Null slots are skipped.
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    cells[i].draw(canvas);
                }
            }
        }
    }

    /**
     * One grid cell at (columnIndex = day, rowIndex = symptom); it paints a background and, when
     * hasData is true, a centered icon.
     */
    class DayCell {
        public boolean hasData;
        public int columnIndex;
        public int rowIndex;
        public Bitmap bitmap;

        public DayCell(int columnIndex, int rowIndex) {
            this.columnIndex = columnIndex;
            this.rowIndex = rowIndex;
        }

        public void setData(boolean hasData, Bitmap bitmap) {
            this.hasData = hasData;
            this.bitmap = bitmap;
        }

        /**
         * Shifted right by one cell width to leave the leading column empty: with cellWidth 150px,
         * column 0 spans 150 to 300 and column 2 spans 450 to 600.
         */
        private float left(int columnIndex) {
            return cellWidth + columnIndex * cellWidth;
        }

        private float right(int columnIndex) {
            return left(columnIndex) + cellWidth;
        }

        private float top(int rowIndex) {
            return rowIndex * cellHeight;
        }

        private float bottom(int rowIndex) {
            return top(rowIndex) + cellHeight;
        }

        private void drawBackground(Canvas canvas, int col, int row, Paint paint) {
            RectF rectF = new RectF();
            rectF.left = left(col);
            rectF.top = top(row);
            rectF.right = right(col);
            rectF.bottom = bottom(row);

            // A zero radius, so the rounded-rect call draws a plain rectangle.
            float corner = dpToPx(0);
            canvas.drawRoundRect(rectF, corner, corner, paint);
        }

        private void drawBitmap(Canvas canvas, int col, int row, Paint paint) {
            if (hasData && bitmap != null) {
                int bitWidth = bitmap.getWidth();
                int bitHeight = bitmap.getHeight();

                RectF cellRect = new RectF();
                cellRect.left = left(col);
                cellRect.top = top(row);
                cellRect.right = right(col);
                cellRect.bottom = bottom(row);
                float cellWidth = cellRect.width();
                float cellHeight = cellRect.height();

                // center the icon inside the cell
                Rect src = new Rect(0, 0, bitWidth, bitHeight);
                Rect dst = new Rect();
                // bitWidth / 2 is integer division and the sum is truncated to int; with cell left
                // 150, cell width 150 and a 60px icon, left = 150 + 75 - 30 = 195.
                int left = (int) (cellRect.left + cellWidth / 2 - bitWidth / 2);
                dst.left = left;
                dst.right = left + bitWidth;

                // Vertical centering works the same way: with cell top 120, height 120 and a 60px
                // icon, top = 120 + 30 = 150.
                int top = (int) (cellRect.top + (cellHeight - bitHeight) / 2);
                dst.top = top;
                dst.bottom = top + bitHeight;

                // src covers the whole bitmap and dst has the bitmap's own size, so the icon is
                // drawn unscaled rather than stretched to the cell.
                canvas.drawBitmap(bitmap, src, dst, paint);
            }
        }

        public void draw(Canvas canvas) {
            // The background is painted before the icon so the icon stays on top. The color is set
            // on the shared cellPaint on every call.
            cellPaint.setColor(context.getResources().getColor(R.color.white_a));
            drawBackground(canvas, this.columnIndex, this.rowIndex, cellPaint);

            drawBitmap(canvas, this.columnIndex, this.rowIndex, bitmapPaint);
        }
    }

    public float getCellSpaceWidth() {
        return cellWidth;
    }

    public float getCellSpaceHeight() {
        return cellHeight;
    }

    public float getBottomHeight() {
        return bottomHeight;
    }

    private float bottomHeight;

    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        // Parent's request for width and height
        int widthMode = MeasureSpec.getMode(wMeasureSpec);
        int widthSize = MeasureSpec.getSize(wMeasureSpec);
        int heightMode = MeasureSpec.getMode(hMeasureSpec);
        int heightSize = MeasureSpec.getSize(hMeasureSpec);

        // The extra cellWidth accounts for the empty leading column that contentWidth leaves out.
        // Before setData both content sizes are zero, so the desired width is one cell plus
        // padding and the desired height is padding only.
        final int desiredWidth = (int) (getPaddingLeft() + contentWidth + cellWidth + getPaddingRight());
        final int desiredHeight = getPaddingTop() + contentHeight + getPaddingBottom();

        // Actual width and height
        int width;
        int height;

        // Measure width
        if (widthMode == MeasureSpec.EXACTLY) {
            // As we must take what we're given
            width = widthSize;
        } else {
            if (widthMode == MeasureSpec.AT_MOST) {
                // Low priority and cannot request greater than size
                width = Math.min(desiredWidth, widthSize);
            } else {
                // Low priority and required only the desired, needs size
                width = desiredWidth;
            }
        }

        // Measure height
        if (heightMode == MeasureSpec.EXACTLY) {
            // As we must take what we're given
            height = heightSize;
        } else {
            if (heightMode == MeasureSpec.AT_MOST) {
                // Low priority and cannot request greater than size
                height = Math.min(desiredHeight, heightSize);
            } else {
                // Low priority and required only the desired, needs size
                height = desiredHeight;
            }
        }

        // Set the result
        setMeasuredDimension(width, height);
    }

    /**
     * Converts dp to pixels using the context's display density. It needs context to be set, which
     * is why init assigns it before the first call.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public PayAnalyzeCycleSymptomChartView(Context context) {
        super(context);
        init(context);
    }

    public PayAnalyzeCycleSymptomChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayAnalyzeCycleSymptomChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int iconSize;


    /**
     * Converts all sizes from dp once, then creates the paints and the reusable font-metrics
     * holders that drawDayLabels fills on each draw.
     */
    private void init(Context context) {
        this.context = context;
        cellWidth = dpToPx(50);
        cellHeight = dpToPx(40);
        bottomHeight = dpToPx(63);
        iconSize = (int) dpToPx(20);
        textTopMargin = dpToPx(8);
        monthDayGap = dpToPx(7);
        yearGap = dpToPx(2);

        dayNumberMetrics = new Paint.FontMetricsInt();
        monthDayMetrics = new Paint.FontMetricsInt();
        yearMetrics = new Paint.FontMetricsInt();

        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(dpToPx(11));
        textPaint.setColor(context.getResources().getColor(R.color.black_b));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.FILL);
        float gridWidth = dpToPx(0.5f);
        // The first horizontal line and the first vertical line are shifted inward by one stroke
        // width so that a line at 0 is not half cut off by the view edge.
        gridOffset = gridWidth;
        gridPaint.setStrokeWidth(gridWidth);
        gridPaint.setColor(context.getResources().getColor(R.color.black_k));
        // The dash and gap lengths are raw pixels, 10 on and 10 off, not converted from dp.
        float[] dash = {10, 10};
        PathEffect pathEffect = new DashPathEffect(dash, 0);
        gridPaint.setPathEffect(pathEffect);
    }

    private float gridOffset;
    private Paint gridPaint;

    /**
     * Draws rowCount + 1 horizontal lines spanning the leading column and all day columns, and
     * columnCount + 2 vertical lines that stop at the grid's bottom rather than entering the label
     * strip. With 3 days and cellWidth 150px, the vertical lines fall at x = 0 (plus gridOffset),
     * 150, 300, 450 and 600.
     */
    private void drawGrid(Canvas canvas) {
        for (int i = 0; i <= rowCount; i++) {
            float h = i * cellHeight;
            float w = cellWidth + contentWidth;
            if (i == 0) {
                h += gridOffset;
            }
            canvas.drawLine(0, h, w, h, gridPaint);
        }

        for (int i = 0; i <= columnCount + 1; i++) {
            float h = rowCount * cellHeight;
            float w = i * cellWidth;
            if (i == 0) {
                w += gridOffset;
            }
            canvas.drawLine(w, 0, w, h, gridPaint);
        }
    }

    private ArrayList<DayForSymptomModel> days;

    /**
     * Does nothing when either list is null or empty, leaving the previous data in place. Each
     * symptom becomes a row and each day a column, and a cell gets an icon when that day reports
     * that symptom. days.get(j) is column j both here and in drawDayLabels. Any exception is
     * printed and swallowed.
     */
    public void setData(ArrayList<DayForSymptomModel> days, ArrayList<String> symptoms, Calendar calendar) {
        try {
            if (days != null && days.size() != 0 && symptoms != null && symptoms.size() != 0) {
                this.days = days;

                // according to data calculate row count
                rowCount = symptoms.size();
                // according to data calculate column count

                columnCount = days.size();

                // The sizes must be set before the CellColumn loop, because each CellColumn sizes
                // its cells array from columnCount when it is constructed.
                contentWidth = (int) (columnCount * cellWidth);
                contentHeight = (int) (rowCount * cellHeight + bottomHeight);
                columns = new CellColumn[rowCount];
                // assign CellColumn
                for (int i = 0; i < rowCount; i++) {
                    columns[i] = new CellColumn(i);
                    String symptom = symptoms.get(i);

                    for (int j = 0; j < columnCount; j++) {

                        Calendar cal = (Calendar) calendar.clone();
                        cal.add(Calendar.DAY_OF_YEAR, j);

                        columns[i].cells[j] = new DayCell(j, i);

                        boolean flag = days.get(j).isExistData(symptom);
                        Bitmap bitmap = null;
                        if (flag) {


                            // One bitmap is loaded per marked cell, iconSize pixels square.
                            bitmap = PeriodIconUtils.Companion.loadIconBitmap(AppContextHolder.getContext(),
                                    iconSize,
                                    PeriodIconUtils.Companion.getSymptomIcon(symptom));
                        }
                        columns[i].cells[j].setData(flag, bitmap);
                    }
                }
                // The content size has changed, so the view is measured again.
                requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (columns == null || columns.length == 0) {
                return;
            }

            // Cells are drawn first, then the grid over them, then the labels. An exception in any
            // step is printed and the rest of that frame is skipped.
            for (int i = 0; i < rowCount; i++) {
                if (columns[i] != null) {
                    columns[i].drawCells(canvas);
                }
            }
            drawGrid(canvas);
            drawDayLabels(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

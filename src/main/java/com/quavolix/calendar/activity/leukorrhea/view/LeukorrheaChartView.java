/*
 * Draws a day-by-type grid chart. Each row is a discharge type taken from the titles list, and
 * each column is one day counted from a start date. setData builds one ChartColumn per row, which
 * holds one ChartCell per day. Each cell is coloured by the period state of the model found for
 * that date, and flagged when that day's recorded type equals the row's type; setData also fixes
 * contentWidth and contentHeight and requests layout. onMeasure sizes the view from those values
 * plus axisWidth and rightMargin. onDraw paints the cell fills and icons, then the dashed grid, a
 * line of day labels under the grid, and a line of phase labels under that.
 */
package com.quavolix.calendar.activity.leukorrhea.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.leukorrhea.model.PeriodLeukorrheaModel;
import com.quavolix.calendar.activity.mood.model.PeriodProcessModel;
import com.quavolix.chartview.util.BitmapUtils;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager;

import java.util.Calendar;
import java.util.List;

public class LeukorrheaChartView extends View {
    /**
     * These defaults are replaced in init by 24dp and 30dp converted to pixels.
     */
    private float cellWidth = 72;
    private float cellHeight = 90;
    /**
     * setData replaces these with titles.size() and models.size(). It must set columnCount before
     * building the rows, because ChartColumn reads it to size its cells array.
     */
    private int rowCount = 5;
    private int columnCount = 28;
    /**
     * Both stay 0 until setData succeeds, so an UNSPECIFIED measure before then gives only
     * padding, axisWidth and rightMargin.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Holds one entry per row, indexed by title position. It stays null until setData succeeds,
     * and while null onDraw draws nothing.
     */
    private ChartColumn[] columns;
    private List<PeriodLeukorrheaModel> periodModels;
    private List<PeriodProcessModel> processModels;
    private Context context;
    private Paint gridPaint;
    private Paint cellPaint;
    private Paint iconPaint;
    private Paint dayTextPaint;
    private Paint stateTextPaint;
    /**
     * Reused on every draw; getFontMetricsInt fills these objects in place.
     */
    protected FontMetricsInt dayFontMetrics;
    protected FontMetricsInt stateFontMetrics;

    // -----资源id --------------
    private float lineWidth;
    /**
     * The three state colours fill the cells (getCellColor), while the date colours tint the
     * labels (getStateColor).
     */
    private int periodColor;          // 经期状态颜色
    private int upDownStateColor;     // 上升，下降颜色
    private int fertileStateColor;    // 易孕状态颜色
    /**
     * Fallback label colour for any state other than 0, 1, 3, 6 and 7.
     */
    private int redColor;
    private int upDownDateColor;      // 上升，下降日期颜色
    private int fertileDateColor;     // 易孕日期颜色

    /**
     * Each icon is scaled to an iconSize square in init and chosen by the row's type, 1 to 5.
     */
    private Bitmap dryIcon;           // 干燥图标
    private Bitmap stiffIcon;         // 黏稠图标
    private Bitmap emulsionIcon;      // 乳液状图标
    private Bitmap waterIcon;         // 透明水样图标
    private Bitmap eggWhiteIcon;      // 蛋清样图标

    private int iconSize;

    // -------颜色 尺寸----------------
    private int axisWidth;

    private int rightMargin;
    private float dayTextMargin;
    private float stateTextMargin;
    /**
     * Added to contentHeight so the two label lines fit below the grid.
     */
    private float bottomHeight;   // 显示日期、月经状态文本

    /**
     * 构造
     *
     * @param context
     */
    public LeukorrheaChartView(Context context) {
        super(context);
        init(context);
    }

    public LeukorrheaChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeukorrheaChartView(Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 单位转换，dp转像素px
     *
     * @param dp
     * @return
     */
    private float dpToPx(float dp) {
        // Multiplies dp by the display density, so 24dp at density 2.0 gives 48px. It reads the
        // context field, so init must assign that field before its first call.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 绘画日期
     *
     * @param canvas
     */
    private void drawDays(Canvas canvas) {
        if (periodModels == null || periodModels.size() == 0) {
            return;
        }
        int dayIndex = 0;
        for (PeriodLeukorrheaModel model : periodModels) {
            // The loop stops at the first model with empty day text, so later models get no label
            // even if they have text.
            if (TextUtils.isEmpty(model.getDay())) {
                break;
            }
            char texts[] = model.getDay().toCharArray();
            float textWidth = dayTextPaint.measureText(texts, 0, texts.length);
            dayTextPaint.getFontMetricsInt(dayFontMetrics);
            // Ascent is negative, so its absolute value is the text height above the baseline.
            float textHeight = Math.abs(dayFontMetrics.ascent);
            float daySpaceWidth = cellWidth;
            // The baseline sits below the grid: for example, 5 rows × 60px = 300, plus a margin of
            // 8 and an ascent of 14, gives 322.
            float textBegin = textHeight + rowCount * cellHeight + dayTextMargin;
            float textY = textBegin;
            dayTextPaint.setColor(getStateColor(model.getPeriodState()));
            // Centres the label in its column: column 3 with cellWidth 48 and text 10 wide gives
            // 144 + 24 − 5 = 163.
            float textX = dayIndex * daySpaceWidth + daySpaceWidth / 2 - textWidth / 2;
            canvas.drawText(model.getDay(), textX, textY, dayTextPaint);
            dayIndex++;
        }
    }

    /**
     * 绘画月经、排卵期各期记录
     *
     * @param canvas
     */
    private void drawStates(Canvas canvas) {
        if (processModels == null || processModels.size() == 0) {
            return;
        }
        dayTextPaint.getFontMetricsInt(dayFontMetrics);
        // Uses the day paint's ascent so the state line's baseline falls below the day line.
        float fontNormalHeight = Math.abs(dayFontMetrics.ascent);
        float textStateY;
        float stateSpaceX = 0;
        for (PeriodProcessModel model : processModels) {
            String stateText = getStateText(model.getPeriodState());
            char texts[] = stateText.toCharArray();
            float textWidth = stateTextPaint.measureText(texts, 0, texts.length);    // 文本实际宽度
            stateTextPaint.getFontMetricsInt(stateFontMetrics);
            float stateTextHeight = Math.abs(stateFontMetrics.ascent);
            // Each process model spans getPeriodDaySize() columns, and stateSpaceX carries on from
            // the last span. With sizes 5 and 9 and cellWidth 48, the first label centres on 120
            // and the second span starts at 240, centring on 456.
            float stateTextSpaceWidth = model.getPeriodDaySize() * cellWidth;
            float textStateBegin = fontNormalHeight + rowCount * cellHeight + dayTextMargin + stateTextMargin + stateTextHeight;
            textStateY = textStateBegin;
            stateTextPaint.setColor(getStateColor(model.getPeriodState()));
            // 文字居中
            float stateTextWidth = stateSpaceX + stateTextSpaceWidth / 2 - textWidth / 2;
            canvas.drawText(stateText, stateTextWidth, textStateY, stateTextPaint);
            // Advances even for empty text (states 6, 7, 9), so later segments keep their place.
            stateSpaceX += stateTextSpaceWidth;
        }
    }

    /**
     * 画格子
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        // Draws rowCount + 1 horizontal lines. The top one moves down by lineWidth so its stroke
        // is not half above the view's top edge.
        for (int i = 0; i <= rowCount; i++) {
            float startY = i * (cellHeight);
            // 第一行特殊处理
            if (i == 0) {
                startY += lineWidth;
            }
            canvas.drawLine(0, startY, contentWidth, startY, gridPaint);
        }
        for (int i = 0; i <= columnCount; i++) {
            float startX = i * (cellWidth);
            // Despite its name, this is the grid's bottom y, where every vertical line ends.
            float stopX = rowCount * cellHeight;
            // 第一列、最后一列特殊处理
            if (i == 0) {
                startX += lineWidth;
            } else if (i == columnCount) {
                startX -= lineWidth;
            }
            canvas.drawLine(startX, 0, startX, stopX, gridPaint);
        }
    }

    /**
     * 以时间为Key，查找是否存在此数据
     *
     * @param periodModels
     * @param calendar
     * @return
     */
    private PeriodLeukorrheaModel findModelByDate(List<PeriodLeukorrheaModel> periodModels,
                                                  Calendar calendar) {
        // Linear search returning the first model on the same calendar day, or null. setData calls
        // it once per cell, so the work grows as rows × days × models.
        PeriodLeukorrheaModel modelByDate = null;
        for (PeriodLeukorrheaModel model : periodModels) {
            if (CalendarHelper.daysBetween(model.getDate(), calendar) == 0) {
                modelByDate = model;
                break;
            }
        }
        return modelByDate;
    }

    /**
     * 根据状态类型获取文本（月经、安全期）
     *
     * @param state
     * @return
     */
    private String getStateText(int state) {
        // States not listed below, such as 4, 5 and 8, fall back to the same string as state 2.
        String text = CalendarDataManager.getPluginString(R.string.calendar_AnalysisController_string_6);
        switch (state) {
            case 0:
                text = CalendarDataManager.getPluginString(R.string.calendar_LoveManagerCalendar_string_15);
                break;
            case 1:
            case 3:
                text = CalendarDataManager.getPluginString(R.string.calendar_LoveRecordAdapter_string_2);
                break;
            case 2:
                text = CalendarDataManager.getPluginString(R.string.calendar_AnalysisController_string_6);
                break;
            case 6:
            case 7:
            case 9:
                // An empty label draws nothing, but its span still takes up room in drawStates.
                text = "";
                break;
        }
        return text;
    }

    /**
     * 根据状态类型获取颜色
     *
     * @param state 状态
     * @return
     */
    private int getStateColor(int state) {
        // Mapping: 0, 6 and 7 give the up/down date colour, 1 and 3 give the fertile date colour,
        // and any other state keeps redColor.
        int color = redColor;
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
        }
        return color;
    }

    /**
     * 这一天是否有 对应多行异常状况
     *
     * @return
     */
    private boolean isLeukorrheaOfType(PeriodLeukorrheaModel model, int lineType) {
        // Returns true only when the day has a record, its type is not −1, and that type equals
        // the row's type.
        if (!model.ismHasLeukorrhea() || model.getLeukorrheaType() == -1
                || model.getLeukorrheaType() != lineType) {
            return false;
        }
        return true;
    }

    /**
     * 一些初始化操作
     *
     * @param context
     */
    private void init(Context context) {
        // Order matters: context comes first because dpToPx reads it, and iconSize must be set
        // before the bitmaps are scaled.
        this.context = context;
        cellWidth = dpToPx(24);
        cellHeight = dpToPx(30);
        bottomHeight = dpToPx(31);
        iconSize = (int) dpToPx(16);
        dayTextMargin = dpToPx(4);
        stateTextMargin = dpToPx(4);
        axisWidth = (int) dpToPx(40);
        rightMargin = (int) dpToPx(12);
        dayFontMetrics = new FontMetricsInt();
        stateFontMetrics = new FontMetricsInt();
        // 图标画笔
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setStyle(Style.FILL);
        // 文字画笔
        dayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayTextPaint.setStyle(Style.FILL);
        dayTextPaint.setTextSize(dpToPx(7));
        stateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stateTextPaint.setStyle(Style.FILL);
        stateTextPaint.setTextSize(dpToPx(11));
        // 画笔初始化
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Style.FILL);
        lineWidth = dpToPx(0.5f);
        gridPaint.setStrokeWidth(lineWidth);
        gridPaint.setColor(context.getResources().getColor(R.color.black_l));
        // Dashes of 10px drawn and 10px skipped, starting at phase 0.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        // 单元格画笔初始化
        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellPaint.setStyle(Style.FILL);
        // 获取颜色
        periodColor = context.getResources().getColor(R.color.period_state_color);
        upDownStateColor = context.getResources().getColor(R.color.period_up_down_state_color);  // 上升，下降颜色
        fertileStateColor = context.getResources().getColor(R.color.period_fertile_state_color);// 易孕状态颜色
        redColor = context.getResources().getColor(R.color.red_b);
        upDownDateColor = context.getResources().getColor(R.color.period_up_down_date_color);
        fertileDateColor = context.getResources().getColor(R.color.period_fertile_date_color);

        // Each drawable is decoded and then scaled to an iconSize × iconSize bitmap.
        Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_record_leucorrhea_dry);
        dryIcon = BitmapUtils.scaleBitmap(srcBitmap, iconSize, iconSize);               // 干
        srcBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_record_leucorrhea_stiff);
        stiffIcon = BitmapUtils.scaleBitmap(srcBitmap, iconSize, iconSize);      // 粘
        srcBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_record_leucorrhea_emulsion);
        emulsionIcon = BitmapUtils.scaleBitmap(srcBitmap, iconSize, iconSize);   // 乳
        srcBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_record_leucorrhea_water);
        waterIcon = BitmapUtils.scaleBitmap(srcBitmap, iconSize, iconSize);      // 透明
        srcBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_record_leucorrhea_egg_white);
        eggWhiteIcon = BitmapUtils.scaleBitmap(srcBitmap, iconSize, iconSize);   // 蛋清
    }

    /**
     * These getters expose the pixel sizes computed in init.
     */
    public float getBottomHeight() {
        return bottomHeight;
    }

    public float getCellSpaceHeight() {
        return cellHeight;
    }

    public float getCellSpaceWidth() {
        return cellWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (columns == null || columns.length == 0) {
            return;
        }
        // 画格子
        for (int type = 0; type < rowCount; type++) {
            ChartColumn column = columns[type];
            if (column == null) {
                continue;
            }
            column.drawCells(canvas);
        }
        // The grid is drawn after the cells so its lines sit over the fills; both label lines are
        // drawn after it.
        drawGrid(canvas);
        drawDays(canvas);
        drawStates(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 计算宽度
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                widthSize = Math.min(getPaddingLeft()
                                + contentWidth
                                + axisWidth
                                + rightMargin
                                + getPaddingRight(),
                        widthSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                widthSize = getPaddingLeft()
                        + contentWidth
                        + axisWidth
                        + rightMargin
                        + getPaddingRight();
                break;
        }

        // 计算高度
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                heightSize = Math.min(getPaddingTop()
                                + contentHeight
                                + getPaddingBottom(),
                        heightSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                heightSize = getPaddingTop()
                        + contentHeight
                        + getPaddingBottom();
                break;
        }
        // 设置值
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * 设置数据
     *
     * @param models         带状态的数据集合
     * @param titles         需要显示的行标题
     * @param startCalendar  开始时间
     */
    public void setData(List<PeriodLeukorrheaModel> models, List<Integer> titles,
                        Calendar startCalendar, List<PeriodProcessModel> processModels, int axisWidth) {
        try {
        // Empty or null models or titles return here before any field changes. processModels may
        // be null, and drawStates then skips.
        if (models == null || models.size() == 0 || titles == null || titles.size() == 0) {
            return;
        }
            // Replaces the 40dp value from init; onMeasure reads it.
            this.axisWidth = axisWidth;
        periodModels = models;
        this.processModels = processModels;
        rowCount = titles.size();
        columnCount = models.size();
        // For example, 28 models × 48px gives 1344, and 5 rows × 60 + 62 gives a content height of
        // 362.
        contentWidth = (int) (columnCount * cellWidth);
            contentHeight = (int) (rowCount * cellHeight + bottomHeight);
        // columnCount is already updated, so each row's cells array has models.size() entries.
        columns = new ChartColumn[rowCount];
        // 对此图表进行填充
        // i-->行
        for (int i = 0; i < rowCount; i++) {
            columns[i] = new ChartColumn(i);
            int lineType = titles.get(i);
            //j-->列
            for (int j = 0; j < columnCount; j++) {
                // The clone leaves startCalendar untouched, so cell j is startCalendar plus j
                // days. Days are matched by date rather than by list position.
                Calendar calendar = (Calendar) startCalendar.clone();
                calendar.add(Calendar.DAY_OF_YEAR, j);
                // Cells with no matching model keep periodState 0 and no icon, so they take the
                // up/down state colour.
                columns[i].cells[j] = new ChartCell(j, i, lineType);
                PeriodLeukorrheaModel modelByDate = findModelByDate(models, calendar);
                if (modelByDate != null) {
                    columns[i].cells[j].setState(modelByDate.getPeriodState(),
                            isLeukorrheaOfType(modelByDate, lineType));
                }
            }
        }
        // Triggers a new measure so onMeasure picks up the new content sizes.
        requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Although named a column, each instance is one chart row whose index is the title position.
     */
    class ChartColumn {
        public int index;           // 行位置
        public ChartCell[] cells;   // 行中的每个格子

        ChartColumn(int index) {
            this.index = index;
            // Reads the outer columnCount when the row is built.
            this.cells = new ChartCell[columnCount];
        }

        /**
         * 绘画 行中的每个格子
         *
         * @param canvas
         */
        public void drawCells(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                ChartCell cell = cells[i];
                if (cell == null) {
                    continue;
                }
                cell.draw(canvas);
            }
        }
    }

    /**
     * 对应到每一张图中的每一个格子
     */
    class ChartCell {
        /**
         * Defaults to 0 until setState runs, which getCellColor treats like states 6 and 7.
         */
        public int periodState;           // 格子状态（月经、安全期...）
        public int dayIndex;              // 列数
        public int rowIndex;              // 行数
        public int leukorrheaType;        // 多行对应的状况
        public boolean hasMatchingLeukorrhea;       // 是否有 对应的异常情况（小于0不显示，没有status返回的）

        /**
         * The parameter named state is stored as the row index.
         */
        public ChartCell(int day, int state, int lineType) {
            dayIndex = day;
            rowIndex = state;
            leukorrheaType = lineType;
        }

        /**
         * 画圆角矩形
         */
        private void drawRoundRect(Canvas canvas, int x, int y, Paint paint) {
            RectF rect = new RectF();
            rect.left = getLeft(x);
            rect.top = getTop(y);
            rect.right = getRight(x);
            rect.bottom = getBottom(y);
            // A corner radius of 0 makes this a plain rectangle.
            float corner = dpToPx(0);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }

        /**
         * 画对应状态的icon
         */
        private void drawIcon(Canvas canvas, int day, int state, Paint paint) {
            if (!hasMatchingLeukorrhea) {
                return;
            }
            // The icon follows the row's type, so every icon in one row is the same kind.
            Bitmap iconBitmap = getIconBitmap(leukorrheaType);
            int width = iconBitmap.getWidth();
            int height = iconBitmap.getHeight();
            RectF rect = new RectF();
            rect.left = getLeft(day);
            rect.top = getTop(state);
            rect.right = getRight(day);
            rect.bottom = getBottom(state);
            Rect bitmapRect = new Rect(0, 0, width, height);
            Rect rectTemp = new Rect();
            // Centres the bitmap in the cell: a 48px cell with a 32px icon gives an offset of 8 on
            // each side.
            rectTemp.left = (int) (rect.left + rect.width() / 2 - width / 2);
            rectTemp.top = (int) (rect.top + rect.height() / 2 - height / 2);
            rectTemp.right = rectTemp.left + width;
            rectTemp.bottom = rectTemp.top + height;
            canvas.drawBitmap(iconBitmap, bitmapRect, rectTemp, paint);
        }

        /**
         * 根据line信息获取对应的图标
         *
         * @param lineType
         * @return
         */
        private Bitmap getIconBitmap(int lineType) {
            // Types outside 1 to 5 fall back to dryIcon.
            Bitmap icon = dryIcon;
            switch (lineType) {
                case 1:
                    icon = dryIcon;
                    break;
                case 2:
                    icon = stiffIcon;
                    break;
                case 3:
                    icon = emulsionIcon;
                    break;
                case 4:
                    icon = waterIcon;
                    break;
                case 5:
                    icon = eggWhiteIcon;
                    break;
            }
            return icon;
        }

        public void draw(Canvas canvas) {
            // cellPaint is shared by all cells, so its colour is set again before each fill.
            cellPaint.setColor(getCellColor());
            drawRoundRect(canvas, dayIndex, rowIndex, cellPaint);
            drawIcon(canvas, dayIndex, rowIndex, iconPaint);
        }

        private int getCellColor() {
            // This local copy shadows the outer field. States 0, 6 and 7 use the up/down colour, 1
            // and 3 use the fertile colour, and all others use periodColor.
            int periodColor = LeukorrheaChartView.this.periodColor;
            switch (periodState) {
                case 0:
                case 6:
                case 7:
                    periodColor = upDownStateColor;
                    break;
                case 1:
                case 3:
                    periodColor = fertileStateColor;
                    break;
            }
            return periodColor;

        }

        /**
         * Cell geometry starts at the view origin; no padding or axis offset is applied.
         */
        private float getLeft(int column) {
            return column * cellWidth;
        }

        private float getTop(int row) {
            return row * cellHeight;
        }

        private float getRight(int column) {
            return getLeft(column) + cellWidth;
        }

        private float getBottom(int row) {
            return getTop(row) + cellHeight;
        }

        /**
         * 设置数据
         *
         * @param periodState            状态类型
         * @param hasMatchingLeukorrhea     是否有对应的白带状况
         */
        public void setState(int periodState, boolean hasMatchingLeukorrhea) {
            this.periodState = periodState;
            this.hasMatchingLeukorrhea = hasMatchingLeukorrhea;
        }
    }
}

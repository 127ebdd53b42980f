/*
 * Draws the date strip under the chart: for each record a day number on top, a "today" label or a
 * formatted date below it, and a year on a third line for highlighted records. Each label is
 * centred in a 50dp column. Column i is drawn at leftPadding + i * cellWidth + scrollOffset, and
 * the chart writes scrollOffset and leftPadding directly from its scroll listener before
 * invalidating. The record list is shared by reference with the chart, so drawing uses whatever
 * the list holds at that moment.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.leucorrhea;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.OvulationSuggestionHelper;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionDimens;
import com.quavolix.calendar.ovulation_analyze.model.OvulationLeuModel;
import com.quavolix.calendar.summary.controller.SummaryTextFormatter;
import com.quavolix.crsdk.view.roundconer.DensityUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeucorrheaDateView extends View {

    private float baseHeight = 0f;

    private float cellWidth = 0f;

    /**
     * Set by the chart to the negated total scroll, so labels move left as the list scrolls toward
     * later days.
     */
    public int scrollOffset = 0;

    /**
     * Set once by the chart to the negated initial scroll distance and applied to the whole strip.
     */
    public int leftPadding = 0;

    private int cellHeight = 0;


    private OvulationLeuModel data;
    boolean demoMode = false;
    //    A.图表基础数据，在bindDAta进行初始化
    private List<LeucorrheaRecord> items = new ArrayList<>();


    // ********** textPaint

    private Paint textPaint = new Paint();

    Rect bounds = new Rect();

    StringBuilder sbTimeTips = new StringBuilder();

    public LeucorrheaDateView(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets up the paint and cell sizes; with the others cellWidth stays 0
     * and every column is drawn at the same x.
     */
    public LeucorrheaDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(SuggestionDimens.sp2px(getContext(), 12f - 1));
        textPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1f));

        cellHeight = (int) DensityUtil.dip2px(context, 40);
        cellWidth = DensityUtil.dip2px(getContext(), 50);
    }

    public LeucorrheaDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawItems(Canvas canvas) {

        canvas.save();
        canvas.translate(leftPadding, 0);
        // Leaves an 8dp top margin above the first text row.
        canvas.translate(0, DensityUtil.dip2px(getContext(), 8));
        for (int i = 0; i < items.size(); i++) {
            LeucorrheaRecord leucorrheaRecord = items.get(i);
            Calendar calendar = leucorrheaRecord.getDate();
            // Skipped records still use their index, so the columns stay lined up with the
            // recycler items.
            if (calendar == null) {
                continue;
            }
            if (leucorrheaRecord.isEmptyItem()) {
                continue;
            }
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            sbTimeTips.setLength(0);
            if (minute < 10) {
                sbTimeTips.append(hourOfDay + ":0").append("" + minute);
            } else {
                sbTimeTips.append(hourOfDay + ":" + minute);
            }
            // Shows the localized "today" string when the record's date is today; otherwise it
            // shows the formatted date.
            String middleText2 =  OvulationSuggestionHelper.INSTANCE.isSameDay(Calendar.getInstance(),calendar)? DynamicLangController.getPluginString(R.string.period_ananlyze_detail_today) :  SummaryTextFormatter.Companion.getLazyInstance().getValue().formatDate(calendar.getTimeInMillis());
            drawTopText("" + items.get(i).getDescription(), canvas, i);
            if(demoMode) {
                // In demo mode the record whose day number is "14" is always labelled today,
                // whatever its date.
                if (items.get(i).getDescription().equals("14")){
                    middleText2 =  DynamicLangController.getPluginString(R.string.period_ananlyze_detail_today);
                }
            }
            drawMiddleText(middleText2, canvas, i);
            if (leucorrheaRecord.isHighlighted()) {
                drawBottomText(leucorrheaRecord.getYear(), canvas, i);
            }
        }
        canvas.restore();
    }

    private void drawTopText(String string, Canvas canvas, int index) {
        textPaint.getTextBounds(string, 0, string.length(), bounds);
        // Centres the text horizontally; with a 150px cell and 30px-wide text the offset is 60px.
        float offsetX = (cellWidth - bounds.width()) / 2f;
        canvas.save();
        canvas.translate(index * cellWidth, 0);
        canvas.translate(scrollOffset, 0);
        canvas.translate(offsetX, 0);
        // The y value -bounds.top puts the baseline so the top of the glyphs lands on the
        // translated origin, since bounds.top is negative for text above the baseline.
        canvas.drawText(string, 0, -bounds.top, textPaint);
        canvas.restore();
    }

    private void drawMiddleText(String string, Canvas canvas, int index) {
        textPaint.getTextBounds(string, 0, string.length(), bounds);
        float offsetX = (cellWidth - bounds.width()) / 2f;
        canvas.save();
        canvas.translate(index * cellWidth, 0);
        canvas.translate(scrollOffset, 0);
        // The second row sits 8dp plus the height of this text's own bounds below the top row.
        canvas.translate(offsetX, DensityUtil.dip2px(getContext(), 8) + bounds.height());
        canvas.drawText(string, 0, -bounds.top, textPaint);
        canvas.restore();
    }

    private void drawBottomText(String string, Canvas canvas, int index) {
        textPaint.getTextBounds(string, 0, string.length(), bounds);
        float offsetX = (cellWidth - bounds.width()) / 2f;
        canvas.save();
        canvas.translate(index * cellWidth, 0);
        canvas.translate(scrollOffset, 0);
        // The third row uses twice the gap and twice this string's bounds height, so it lines up
        // with the other rows only when the text heights match.
        canvas.translate(offsetX, DensityUtil.dip2px(getContext(), 8) * 2 + bounds.height()*2);
        canvas.drawText(string, 0, -bounds.top, textPaint);
        canvas.restore();
    }

    /**
     * Returns an empty string for the current year, otherwise the year as text.
     */
    private String getYearLabel(Calendar calendar) {
        // 获取当前日期的年份
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (currentYear == calendar.get(Calendar.YEAR)) return "";
        return "" + calendar.get(Calendar.YEAR);
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public OvulationLeuModel getData() {
        return data;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        drawItems(canvas);
    }

    public void setData(OvulationLeuModel data) {
        this.data = data;
    }

    public void setDemoData(boolean demoMode) {
        this.demoMode = demoMode;
    }

    /**
     * Keeps the caller's list and does not invalidate; the change shows on the next draw.
     */
    public void setList(List<LeucorrheaRecord> itemsLeucorrhea) {
        this.items = itemsLeucorrhea;
    }
}

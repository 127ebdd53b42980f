/*
 * Draws the labels under the chart columns. Each day entry gets three stacked text rows centred in
 * a 50dp column: the day number, then the date or the localised word for today, then the year for
 * marked entries. A column's x is leftOffset plus i times the column width plus scrollOffset plus
 * a centring shift; SuggestionChartView writes both offsets while the list scrolls and calls
 * invalidate. Paint styling and the column width are set only in the two-argument constructor.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion;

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
import com.quavolix.calendar.ovulation_analyze.model.OvulationLoveModel;
import com.quavolix.calendar.summary.controller.SummaryTextFormatter;
import com.quavolix.crsdk.view.roundconer.DensityUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SuggestionDateView extends View {
    private OvulationLoveModel data;


    private float baseOffset = 0;
    private float columnWidth = 0;
    /**
     * Negated running scroll distance of the recycler, in pixels.
     */
    public int scrollOffset = 0;
    /**
     * Offset computed on the first scroll by SuggestionChartView, applied once to the whole
     * canvas.
     */
    public int leftOffset = 0;
    private int itemHeight = 0;
    boolean demoMode;

    public OvulationLoveModel getData() {
        return data;
    }

    public void setData(OvulationLoveModel data) {
        this.data = data;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public void setDemoData(boolean demo) {
        this.demoMode = demo;
    }

    /**
     * Same list object as the chart view's day items, so entries added there appear on the next
     * draw.
     */
    private List<SuggestionData> items = new ArrayList<>();
    private Paint paint = new Paint();
    /**
     * Reused scratch objects; each draw call overwrites textBounds before reading it.
     */
    Rect textBounds = new Rect();
    StringBuilder timeText = new StringBuilder();


    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        canvas.save();
        canvas.translate(leftOffset, 0);
        // An 8dp top margin above the first text row.
        canvas.translate(0, DensityUtil.dip2px(getContext(), 8));
        for (int i = 0; i < items.size(); i++) {
            SuggestionData suggestionData5 = items.get(i);
            Calendar da = suggestionData5.getDate();
            // Skipping an entry leaves its column empty, while later entries keep their
            // index-based position.
            if (da == null || suggestionData5.isPlaceholder()) {
                continue;
            }
            int hours = da.get(Calendar.HOUR_OF_DAY);
            int minute = da.get(Calendar.MINUTE);
            timeText.setLength(0);
            if (minute < 10) {
                timeText.append(hours + ":0").append("" + minute);
            } else {
                timeText.append(hours + ":" + minute);
            }
            drawTopText("" + items.get(i).getDesc(), canvas, i);
            String dateString = "";
            // Today's entry gets the localised today string; other days use the shared formatter
            // on the date's epoch milliseconds.
            if (OvulationSuggestionHelper.INSTANCE.isSameDay(Calendar.getInstance(), da)) {
                dateString = DynamicLangManager.getPluginString(R.string.period_ananlyze_detail_today);
            } else {
                dateString = ((SummaryTextFormatter) SummaryTextFormatter.Companion.getLazyInstance().getValue()).formatDate(da.getTimeInMillis());
            }
            // In demo mode the entry whose day-number text is 14 is labelled today, whatever its
            // date.
            if (demoMode && items.get(i).getDesc().equals("14")) {
                dateString = DynamicLangManager.getPluginString(R.string.period_ananlyze_detail_today);
            }
            drawMiddleText(dateString, canvas, i);
            if (suggestionData5.isMarked()) {
                String yearString = suggestionData5.getYear();
                drawBottomText(yearString,canvas,i);
            }
        }
        canvas.restore();
    }

    private void drawTopText(String datestring, Canvas canvas, int i) {
        paint.getTextBounds(datestring, 0, datestring.length(), textBounds);
        float textOffsetX = 0;
        // For centring, a 150px column and 40px-wide text give a shift of 55px; text wider than
        // the column gets a negative shift and spills equally on both sides.
        textOffsetX = (float) (columnWidth - textBounds.width()) / 2;
        canvas.save();
        canvas.translate(i * columnWidth, 0);
        canvas.translate(scrollOffset, 0);
        canvas.translate(textOffsetX, 0);
        // Drawing at y = -top puts the text's top edge on the current origin, since the bounds'
        // top is negative above the baseline.
        canvas.drawText(datestring, 0,-textBounds.top, paint);
        canvas.restore();
    }
    private void drawMiddleText(String datestring, Canvas canvas, int i) {
        paint.getTextBounds(datestring, 0, datestring.length(), textBounds);
        float textOffsetX = 0;
        textOffsetX = (float) (columnWidth - textBounds.width()) / 2;
        canvas.save();
        canvas.translate(i * columnWidth, 0);
        canvas.translate(scrollOffset, 0);
        // The second row starts 8dp plus this string's own height lower, so row positions depend
        // on each string's glyphs.
        canvas.translate(textOffsetX, DensityUtil.dip2px(getContext(), 8)+textBounds.height());
        canvas.drawText(datestring, 0,-textBounds.top, paint);
        canvas.restore();
    }
    private void drawBottomText(String datestring, Canvas canvas, int i) {
        paint.getTextBounds(datestring, 0, datestring.length(), textBounds);
        float textOffsetX = 0;
        textOffsetX = (float) (columnWidth - textBounds.width()) / 2;
        canvas.save();
        canvas.translate(i * columnWidth, 0);
        canvas.translate(scrollOffset, 0);
        // The third row sits twice the gap plus twice the year text's height below the top row.
        canvas.translate(textOffsetX, DensityUtil.dip2px(getContext(), 8)*2+textBounds.height()*2);
        canvas.drawText(datestring, 0,-textBounds.top, paint);
        canvas.restore();
    }

    private String formatYear(Calendar da) {

        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        if (nowYear == da.get(Calendar.YEAR)) {
            return "";
        }
        return da.get(Calendar.YEAR) + "";
    }



    /**
     * Does not invalidate; the new entries show after the next redraw.
     */
    public void setList(List<SuggestionData> items) {
        this.items = items;
    }

    public SuggestionDateView(Context context) {
        super(context);
    }

    public SuggestionDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#999999"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(SuggestionDimens.sp2px(getContext(), 11));
        paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1f));
        itemHeight = (int) DensityUtil.dip2px(context, 40);
        // Matches the 50dp per-position width SuggestionChartView uses to rebuild its first-scroll
        // offset.
        columnWidth = DensityUtil.dip2px(getContext(), 50);
    }

    public SuggestionDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

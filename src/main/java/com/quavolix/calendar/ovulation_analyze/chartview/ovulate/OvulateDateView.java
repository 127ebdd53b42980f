/*
 * Draws the date labels for the chart's day entries. For every entry that has a date and is not
 * highlighted, it centres up to three text rows in a 50dp-wide cell: the day number, the date or a
 * "today" string, and a year when the entry is flagged selected. OvulateChartView supplies the
 * entry list and writes leftOffset and contentOffset from its scroll listener, so the labels move
 * with the recycler cells; it also calls invalidate after each change.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.ovulate;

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
import com.quavolix.calendar.ovulation_analyze.model.OvulationPaperModel;
import com.quavolix.calendar.summary.controller.SummaryTextFormatter;
import com.quavolix.crsdk.view.roundconer.DensityUtil;
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OvulateDateView extends View {
    private OvulationPaperModel paperModel;
    private float pendingOffset = 0;
    /**
     * 50dp, the same cell width OvulateChartView assumes when it computes the initial scroll
     * offset, so labels and cells line up.
     */
    private float cellWidth = 0;
    /**
     * Negated running scroll distance of the recycler, added to every label's x.
     */
    public int contentOffset = 0;
    /**
     * Fixed shift for the jump of the initial scroll, applied once to the whole canvas.
     */
    public int leftOffset = 0;
    private int labelWidth = 0;

    boolean demoData = false;

    private List<OvulateDayModel> items = new ArrayList<>();
    private Paint textPaint = new Paint();
    /**
     * Scratch bounds reused by each draw call; every label measures into it before positioning.
     */
    Rect textBounds = new Rect();
    StringBuilder timeText = new StringBuilder();

    private void drawItems(Canvas canvas) {
        canvas.save();
        // leftOffset is applied once for the whole row, and then everything moves 8dp down from
        // the top.
        canvas.translate(leftOffset,0);

        canvas.translate(0,DensityUtil.dip2px(getContext(),8));

        for (int position = 0; position < items.size(); ++position) {
            OvulateDayModel teacherTimetableModel = items.get(position);
            Calendar calendar = teacherTimetableModel.getDate();
            // Entries without a date are skipped but still take their cell, since x comes from the
            // position index.
            if (calendar == null) {
                continue;
            }
            boolean isToday = teacherTimetableModel.isHighlighted();
            // Highlighted entries, such as the trailing entry that bindModel appends, get no
            // labels.
            if (!isToday){

                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);

                timeText.setLength(0);
                if (min < 10) {
                    timeText.append(hour + ":0").append("" + min);
                } else {
                    timeText.append(hour + ":" + min);
                }

                drawTopLabel("" + items.get(position).getNote(), canvas, position);

                String str;
                // A day matching today shows the localized today string instead of its formatted
                // date.
                if (OvulationSuggestionHelper.INSTANCE.isSameDay(Calendar.getInstance(), calendar)) {
                    str = CalendarDataManager.getPluginString(R.string.period_ananlyze_detail_today);

                } else {
                    str = SummaryTextFormatter.Companion.getLazyInstance().getValue().formatDate(calendar.getTimeInMillis());
                }
                // With demo data, the entry numbered 14 always shows the today string, whatever
                // its real date.
                if (demoData && items.get(position).getNote().equals("14")){
                    str = CalendarDataManager.getPluginString(R.string.period_ananlyze_detail_today);
                }
                drawMiddleLabel(str,canvas,position);
                if(teacherTimetableModel.isSelected()){
                    drawBottomLabel(teacherTimetableModel.getYear(),canvas,position);
                }

            }
        }

        canvas.restore();
    }
    /**
     * Returns an empty string for the current year and the year number otherwise.
     */
    private String yearLabel(Calendar calendar) {
        if (Calendar.getInstance().get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return "";
        }
        return "" + calendar.get(Calendar.YEAR);
    }
    private void drawTopLabel(String text, Canvas canvas, int position) {
        this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
        // Centres the text in its cell, with x = position × cellWidth + contentOffset +
        // imageOffset. Example: cellWidth 150, text 30 wide, position 3 and contentOffset -200
        // give 450 - 200 + 60 = 310. A baseline at -textBounds.top puts the text's top at the
        // row's top.
        float imageOffset = (this.cellWidth - (float)this.textBounds.width()) / 2.0F;
        canvas.save();
        canvas.translate((float)position * this.cellWidth, 0.0F);
        canvas.translate((float)contentOffset,0);
        canvas.translate(imageOffset, 0.0F);
        canvas.drawText(text, 0.0F, (float)(-this.textBounds.top), this.textPaint);
        canvas.restore();
    }
    private void drawMiddleLabel(String str, Canvas canvas, int position) {
        this.textPaint.getTextBounds(str, 0, str.length(), this.textBounds);
        float imageOffset = (this.cellWidth - (float)this.textBounds.width()) / 2.0F;
        canvas.save();
        canvas.translate((float)position * this.cellWidth, 0.0F);
        canvas.translate((float)contentOffset,0);
        // The second row starts one 8dp gap plus the height of this text below the first.
        canvas.translate(imageOffset, (float)DensityUtil.dip2px(getContext(),8) + this.textBounds.height());
        canvas.drawText(str, 0.0F, (float)(-this.textBounds.top), this.textPaint);
        canvas.restore();
    }
    private void drawBottomLabel(String str, Canvas canvas, int position) {
        this.textPaint.getTextBounds(str, 0, str.length(), this.textBounds);
        float imageOffset = (this.cellWidth - (float)this.textBounds.width()) / 2.0F;
        canvas.save();
        canvas.translate((float)position * this.cellWidth, 0.0F);
        canvas.translate((float)contentOffset,0);
        // The third row is two gaps plus two text heights down; each height comes from the string
        // being drawn.
        canvas.translate(imageOffset, 2f * DensityUtil.dip2px(getContext(),8) + 2 * this.textBounds.height());
        canvas.drawText(str, 0.0F, (float)(-this.textBounds.top), this.textPaint);
        canvas.restore();
    }
    public boolean isDemoData() {
        return demoData;
    }

    public OvulationPaperModel getData() {
        return paperModel;
    }
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        this.drawItems(canvas);

    }
    public void setData(OvulationPaperModel paperModel) {
        this.paperModel = paperModel;
    }

    public void setDemoData(boolean demoData) {
        this.demoData = demoData;
    }

    public void setList(List<OvulateDayModel> items) {
        this.items = items;
    }
    /**
     * Only this constructor sets up the paint and cell width; the text is grey, 11sp and
     * anti-aliased.
     */
    public OvulateDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.textPaint.setColor(Color.parseColor("#999999"));
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(SuggestionDimens.sp2px(getContext(),11));
        this.textPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
        this.labelWidth = (int) DensityUtil.dip2px(context,40);
        this.cellWidth = DensityUtil.dip2px(getContext(), 50);
    }

    public OvulateDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OvulateDateView(Context context) {
        super(context);
    }
}

/*
 * List adapter that shows one row per period record: its start date, its period days and its cycle
 * length. Row views are reused through a holder stored as the view tag. The first row can be
 * highlighted, and setHighlightFirst turns this on or off. A highlighted row shows a plugin string
 * in the cycle column, and in the days column too unless the current period ended today.
 */
package com.quavolix.calendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.PeriodAnalysisCalculateModel;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;

public class PeriodRecordAdapter extends BaseAdapter {
    Context context;
    ArrayList<PeriodAnalysisCalculateModel> periods;
    /**
     * Defaults to true, so position 0 is highlighted until setHighlightFirst(false) is called.
     */
    private boolean highlightFirst = true;

    public class PeriodRecordHolder {
        public TextView circleView;
        public TextView durationView;
        public TextView startTimeView;
    }

    public PeriodRecordAdapter(Context context, ArrayList<PeriodAnalysisCalculateModel> periods) {
        this.context = context;
        this.periods = periods;
    }

    /**
     * Only position 0 can qualify, and only while highlightFirst is set.
     */
    private boolean shouldHighlight(int position) {
        return position == 0 && this.highlightFirst;
    }

    public void setHighlightFirst(boolean highlightFirst) {
        this.highlightFirst = highlightFirst;
    }

    @Override
    public int getCount() {
        return this.periods.size();
    }

    @Override
    public Object getItem(int position) {
        return this.periods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public View getView(int position, View convertView, ViewGroup parent) {
        PeriodRecordHolder holder;
        // A new row is inflated and its three text views are looked up once and cached in a holder
        // kept as the view tag. A recycled row reads that holder back.
        if (convertView == null) {
            PeriodRecordHolder holder2 = new PeriodRecordHolder();
            convertView = ViewFactory.getInstance(this.context).getLayoutInflater().inflate(R.layout.mydatalist_item, parent, false);
            holder2.startTimeView = (TextView) convertView.findViewById(R.id.startime_id);
            holder2.circleView = (TextView) convertView.findViewById(R.id.circle_id);
            holder2.durationView = (TextView) convertView.findViewById(R.id.duration_id);
            convertView.setTag(holder2);
            holder = holder2;
        } else {
            holder = (PeriodRecordHolder) convertView.getTag();
        }
        // The position must be in range for the periods list, which getCount reports directly.
        PeriodAnalysisCalculateModel model = (PeriodAnalysisCalculateModel) this.periods.get(position);
        try {
            holder.startTimeView.setText(DateFormatUtil.Helper.formatDateMedium(model.periodStartCalendar));
            if (shouldHighlight(position)) {
                // The current period manager picks the days text. If the period ended today, the
                // model's period day is shown; otherwise the same plugin string used for the cycle
                // column is shown.
                if (CalendarController2.getInstance().getCurrentPeriodManager().isPeriodEndedToday()) {
                    holder.circleView.setText(model.getPeriodDay());
                } else {
                    holder.circleView.setText(DynamicLangController.getPluginString(R.string.calendar_PeriodRecordAdapter_string_1));
                }
                holder.durationView.setText(DynamicLangController.getPluginString(R.string.calendar_PeriodRecordAdapter_string_1));
            } else {
                // Visibility 0 is View.VISIBLE, set explicitly on every non-highlighted bind of a
                // possibly recycled row.
                holder.durationView.setVisibility(0);
                holder.circleView.setText(model.getPeriodDay());
                int len = model.getPeriodCycleDay();
                TextView textView = holder.durationView;
                // A cycle length of 0 is shown as "-", while for example 28 is shown as "28".
                String str = len == 0 ? "-" : len + "";
                textView.setText(str);
            }
        } catch (Exception e) {
            // A failure while binding is only printed, and the row is still returned, possibly
            // partly filled.
            e.printStackTrace();
        }
        return convertView;
    }
}

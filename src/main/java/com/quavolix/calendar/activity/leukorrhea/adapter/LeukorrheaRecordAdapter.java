/*
 * Binds each CalendarRecordModel to a row that shows its date in medium format and its leukorrhea
 * text. getView reuses a recycled row through the RecordViewHolder stored in its tag and inflates
 * a new row only when none is passed in.
 */
package com.quavolix.calendar.activity.leukorrhea.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class LeukorrheaRecordAdapter extends BaseAdapter {
    Context context;
    List<CalendarRecordModel> records;

    public LeukorrheaRecordAdapter(Context context,
                             List<CalendarRecordModel> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // records must not be null, because the count and every row read it directly.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        RecordViewHolder holder;
        if (convertView == null) {
            holder = new RecordViewHolder();
            view = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.mood_recordlist_item, parent, false);
            holder.startTimeView = (TextView) view.findViewById(R.id.startime_id);
            holder.durationView = (TextView) view.findViewById(R.id.duration_id);
            view.setTag(holder);
        } else {
            holder = (RecordViewHolder) view.getTag();
        }

        // A recycled view without a RecordViewHolder tag makes getView return null.
        if (null == holder) {
            return null;
        }

        //获取一个model
        CalendarRecordModel recordModel = records.get(position);

        holder.startTimeView.setText(DateFormatUtil.Helper.formatDateMedium(recordModel.getmCalendar()));
        holder.durationView.setText(recordModel.getLeukorrheaIdByTxt());

        return view;
    }

    public class RecordViewHolder {
        public TextView startTimeView;
        public TextView durationView;
    }
}

/*
 * Adapts a list of calendar record models to a ListView, showing each record's formatted date and
 * time plus a mood text. getView reuses recycled rows through a holder kept in the view tag, so
 * view lookups run only when a row is first inflated. The adapter keeps the list it was given
 * rather than building its own, so getCount and getItem read that list's current contents.
 */
package com.quavolix.calendar.adapter.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.framework.skin.ViewFactory;
import com.quavolix.intl.DateFormatUtil;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class RecordListAdapter extends BaseAdapter {
    Context context;
    List<CalendarRecordModel> records;

    public RecordListAdapter(Context context, List<CalendarRecordModel> mList) {
        this.context = context;
        this.records = mList;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are simply positions, so a row's ID changes whenever items are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordItemHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new RecordItemHolder();
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.mood_recordlist_item, parent, false);

            viewHolder.startTimeView = (TextView) convertView.findViewById(R.id.startime_id);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.duration_id);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so no new view lookups are needed.
            viewHolder = (RecordItemHolder) convertView.getTag();

        }
        // This is reached only when a recycled view has no holder in its tag.
        if (viewHolder == null)
            return null;

        CalendarRecordModel recordModel = records.get(position);

        viewHolder.startTimeView.setText(DateFormatUtil.Helper.formatDateTimeMedium(recordModel.getmCalendar()));

        // The view held as durationView is filled with the model's mood text.
        viewHolder.durationView.setText(recordModel.getMoodViewIdByTxt());

        return convertView;
    }

    public class RecordItemHolder {
        public TextView startTimeView;
        public TextView durationView;
    }

}

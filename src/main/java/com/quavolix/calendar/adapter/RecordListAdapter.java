/*
 * Lists calendar records as rows showing a medium-format date and the record's habit string.
 * getView inflates habit_recordlist_item for new rows, looks up both text views once and keeps
 * them in a RecordViewHolder in the view tag, then rebinds the texts from records on every call.
 */
package com.quavolix.calendar.adapter;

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

/**
 * Suppresses lint's SimpleDateFormat check; the date text here comes from DateFormatUtil.Helper.
 */
@SuppressLint("SimpleDateFormat")
public class RecordListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference, so later changes to the caller's list show up once the adapter is
	 * refreshed.
	 */
	List<CalendarRecordModel> records;
	
	public RecordListAdapter(Context context,List<CalendarRecordModel> records) {
		super();
		this.context = context;
		this.records = records;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;
		if(convertView == null){
			holder = new RecordViewHolder();
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.habit_recordlist_item, parent, false);
			holder.startTimeView = (TextView) convertView.findViewById(R.id.startime_id);
			holder.durationView = (TextView) convertView.findViewById(R.id.duration_id);
			convertView.setTag(holder);
		}else{
			holder = (RecordViewHolder) convertView.getTag();
		}
		if(holder != null){
			CalendarRecordModel model = records.get(position);
			holder.startTimeView.setText(DateFormatUtil.Helper.formatDateMedium(model.getmCalendar()));
			holder.durationView.setText(model.getHabitString());
		}else{
			return null;
		}
		return convertView;
	}
	
	public class RecordViewHolder{
		public TextView startTimeView;
		public TextView durationView;
	}
}

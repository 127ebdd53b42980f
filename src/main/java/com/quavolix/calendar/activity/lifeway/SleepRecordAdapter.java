/*
 * Binds SleepingRecordModel entries to list rows with three text fields, reusing recycled rows
 * through a holder stored in the view tag. The list is held by reference, so the owner updates it
 * in place and then calls notifyDataSetChanged.
 */
package com.quavolix.calendar.activity.lifeway;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.SleepingRecordModel;
import com.quavolix.calendar.util.CalendarUtil;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class SleepRecordAdapter extends BaseAdapter
{
	Context context;
	List<SleepingRecordModel> records;

	public SleepRecordAdapter(Context context, List<SleepingRecordModel> records)
	{
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount()
	{
		return records.size();
	}

	@Override
	public Object getItem(int position)
	{
		return records.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids shift when records are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SleepViewHolder holder = null;
		if (convertView == null)
		{
			holder = new SleepViewHolder();
			// The row is inflated against the parent for correct layout params but not attached
			// here.
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_sleep_item, parent, false);
			holder.startTimeView = (TextView) convertView.findViewById(R.id.startime_id);
			holder.circleView = (TextView) convertView.findViewById(R.id.circle_id);
			holder.durationView = (TextView) convertView.findViewById(R.id.duration_id);

			convertView.setTag(holder);
		}
		else
		{
			holder = (SleepViewHolder) convertView.getTag();
		}
		SleepingRecordModel model = records.get(position);
		// Shows the record's end time as a date with unpadded month and day.
		holder.startTimeView.setText(CalendarUtil.formatDate("yyyy-M-d", model.end));
		// The middle field shows the range from start to end.
		holder.circleView.setText(CalendarUtil.formatTimeRange(model.start, model.end));
		// Hour and minute of the end time, in 24-hour form.
		holder.durationView.setText(CalendarUtil.formatDate("HH:mm", model.end));

		return convertView;

	}

	/**
	 * Plain holder filled once in getView and read back from the tag on reuse.
	 */
	public class SleepViewHolder
	{
		public TextView startTimeView;
		public TextView circleView;
		public TextView durationView;
	}

}

/*
 * Shows temperature records as rows, each with a medium-format start date and a value formatted by
 * UiDateHelper.formatMoneyString. Rows reuse convertView through a tagged ViewHolder, and the
 * adapter reads the caller's list directly without copying it.
 */
package com.quavolix.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.model.TemperautreRecordModel;
import com.oblatia.framework.skin.ViewFactory;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.app.common.util.UiDateHelper;

import java.util.List;

/**
 * 功能：体温记录 适配器
 */
public class TemperatureRecordAdapter extends BaseAdapter {
	Context context;
	List<TemperautreRecordModel> records;

	public TemperatureRecordAdapter(Context context, List<TemperautreRecordModel> records) {
		this.context = context;
		// Kept by reference, so later changes to the caller's list show up here; it must not be
		// null, because getCount calls size on it.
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
		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.mydatatemp_item, parent, false);
			holder.startTimeView = (TextView) view.findViewById(R.id.startime_id);
			holder.durationView = (TextView) view.findViewById(R.id.duration_id);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Returns null only if a reused view carries no ViewHolder tag.
		if (holder != null) {
			// Each record is read as a ChartModel, which needs TemperautreRecordModel to be one;
			// the start date and the shown value come from its mStartCalendar and mDuration.
			ChartModel model = records.get(position);
			holder.startTimeView.setText(DateFormatUtil.Helper.formatDateMedium(model.mStartCalendar));
			holder.durationView.setText(UiDateHelper.formatMoneyString(model.mDuration));
			return view;
		} else
			return null;
	}

	public class ViewHolder {
		public TextView durationView;
		public TextView startTimeView;
	}

}

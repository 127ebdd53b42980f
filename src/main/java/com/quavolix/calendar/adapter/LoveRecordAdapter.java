/*
 * Shows LoveDetail entries as rows, each with a medium-format date, a state label and a method
 * name from LoveModel.getCnName. The constructor copies the given list into its own details list,
 * so later changes to the caller's list do not change the rows. getView maps each entry's state
 * code to a localized string from DynamicLangController, and for state 2 it also checks whether
 * the date falls in any period of the current period manager.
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
import com.quavolix.calendar.model.LoveDetail;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.intl.DateFormatUtil;

import java.util.ArrayList;

/**
 * 功能：爱爱记录 适配器
 */
public class LoveRecordAdapter extends BaseAdapter {
	Context context;
	/**
	 * The adapter's own copy; it stays empty when the constructor gets null, so getCount then
	 * returns 0.
	 */
	ArrayList<LoveDetail> details = new ArrayList();

	public LoveRecordAdapter(Context context,
			ArrayList<LoveDetail> light) {
		this.context = context;
		if (light != null) {
			details.clear();
			details.addAll(light);
		}
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder = null;
		// circleView is hidden when the row is inflated and nothing here shows it again, so the
		// state label is set below but stays hidden in rows this adapter inflates.
		if (view == null) {
			holder = new ViewHolder();
			view = ViewFactory.from(context)
					.getLayoutInflater().inflate(R.layout.mydatalist_item, parent, false);
			holder.startTimeView = (TextView) view
					.findViewById(R.id.startime_id);
			holder.circleView = (TextView) view.findViewById(R.id.circle_id);
			holder.durationView = (TextView) view.findViewById(R.id.duration_id);
			holder.circleView.setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The holder is null only if a reused view carries no tag; the method then returns null.
		if (holder != null) {
			LoveDetail d = details.get(position);
			holder.startTimeView.setText(DateFormatUtil.Helper.formatDateMedium(d.mCalendar));
			int state = d.state;
			// string_1 is the fallback label for any state not listed below, for example 4.
			String circleStr = DynamicLangController.getPluginString(R.string.calendar_LoveRecordAdapter_string_1);
            switch (state) {
                case 0:
                    circleStr = DynamicLangController.getPluginString(R.string.calendar_LoveRecordAdapter_string_9);
                    break;
                case 1:
                    circleStr = DynamicLangController.getPluginString(R.string.calendar_LoveRecordAdapter_string_2);
                    break;
                case 2:
                // Example: state 2 on a date inside any recorded period gives string_7; outside
                // every period it gives string_8.
                if (CalendarHelper.isInAnyPeriod(d.mCalendar, CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList())) {
                    circleStr = DynamicLangController.getPluginString(R.string.calendar_LoveRecordAdapter_string_7);
                } else {
                    circleStr = DynamicLangController.getPluginString(R.string.calendar_LoveRecordAdapter_string_8);
                }
                break;

            case 3:
                circleStr = DynamicLangController.getPluginString(R.string.calendar_LoveRecordAdapter_string_10);
                break;
            case 5:
                circleStr = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_11);
                break;

            case 101:
                circleStr = DynamicLangController.getPluginString(R.string.calendar_LoveRecordAdapter_string_3);
                break;
            case 102:
                circleStr = DynamicLangController.getPluginString(R.string.calendar_LoveRecordAdapter_string_4);
                break;
            case 103:
                circleStr = DynamicLangController.getPluginString(R.string.calendar_LoveRecordAdapter_string_5);
                break;
            case 104:
                 circleStr = DynamicLangController.getPluginString(R.string.calendar_LoveRecordAdapter_string_6);
                break;
            default:
                break;
            }
			// State 0 ends with an empty label, even though case 0 above assigned string_9.
			if(state==0){
				circleStr = "";
			}
			holder.circleView.setText(circleStr);
			// The method name goes into durationView.
			String duration = LoveModel.getCnName(d.loveMethod);
			holder.durationView.setText(duration);
			return view;
		} else
			return null;
	}

	public class ViewHolder {
		public TextView durationView;
		public TextView startTimeView;
		public TextView circleView;
	}

}

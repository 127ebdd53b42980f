/*
 * Shows rows pairing a date with a symptom text. Before display, the symptom text has every
 * app_symbol_comma string replaced by the app_symbol_dunhao string. Rows below the last show a
 * divider, and the symptom text is centred.
 */
package com.quavolix.calendar.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.SymptomAnalysisTimeModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class SymptomTimeAdapter extends BaseAdapter {
	private List<SymptomAnalysisTimeModel> timeList;
	private Context context;
	private static final int MAX_ITEMS = 11;
	
	private int itemWidth;
	
	public SymptomTimeAdapter(Context context, List<SymptomAnalysisTimeModel> timeList) {
		this.context = context;
		this.timeList = timeList;
		// 55% of the display width, truncated to an int; for example, a 1080 px display gives 594.
		itemWidth = (int)(0.55 * DeviceUtils2.getDisplayWidth(context));
	}
	

	@Override
	public int getCount() {
		return timeList.size();
	}

	@Override
	public Object getItem(int position) {
		return timeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SymptomAnalysisTimeModel model = timeList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(
					R.layout.item_record_time, parent, false);
			holder.startTimeText = (TextView) convertView.findViewById(R.id.startime_id);
			holder.durationText = (TextView) convertView.findViewById(R.id.duration_id);
			holder.divider = convertView.findViewById( R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.startTimeText.setText(model.date);
		holder.durationText.setText(model.symptom);
	
			// Every row except the last gets a divider; with 4 rows, positions 0 to 2 show it.
			if (position != getCount() - 1) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}
		
		// String.replace swaps every occurrence, not just the first. A null symptom would throw
		// here.
		String sym = model.symptom;
		sym = sym.replace(DynamicLangController.getPluginString(R.string.app_symbol_comma),DynamicLangController.getPluginString(R.string.app_symbol_dunhao));
		holder.durationText.setGravity(Gravity.CENTER);
		// This replaces the unconverted text set a few lines above, so the row shows the converted
		// symptom text.
		holder.durationText.setText(sym);
		// Clears any click listener left on a recycled view.
		holder.durationText.setOnClickListener(null);
		return convertView;
	}
	
	

	public class ViewHolder {
		private TextView startTimeText;
		private TextView durationText;
		private View divider;
	}

}

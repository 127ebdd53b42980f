/*
 * Shows symptom analysis entries as rows of a name and a count, with a divider under every row
 * except the last. updateList refills the backing list in place and then refreshes the view.
 */
package com.quavolix.calendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.SymptomAnalysisModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SymptomAnalysisAdapter extends BaseAdapter {
	Context context;
	/**
	 * The list given to the constructor is held by reference, so updateList writes into the
	 * caller's list.
	 */
	List<SymptomAnalysisModel> symptomList;

	public SymptomAnalysisAdapter(Context mContext,
                                  List<SymptomAnalysisModel> list) {
		super();
		this.context = mContext;
		this.symptomList = list;
	}

	/**
	 * With no list yet, a copy of the given list is made. Otherwise the existing list is cleared
	 * and refilled, so passing the same list object that is already held leaves it empty.
	 */
	public void updateList(List<SymptomAnalysisModel> list) {
		if (symptomList == null) {
			symptomList = new ArrayList<SymptomAnalysisModel>(list);
		} else {
			symptomList.clear();
			symptomList.addAll(list);
		}
		notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return symptomList.size();
	}

	@Override
	public Object getItem(int position) {

		return symptomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SymptomAnalysisModel model = symptomList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(
					R.layout.mydatatemp_item, parent, false);
			// The skin background is applied only at inflation; recycled views keep it.
			SkinManager2.getInstance().setBackground(convertView, R.drawable.apk_all_white);
			holder.startTimeText = (TextView) convertView.findViewById(R.id.startime_id);
			holder.durationText = (TextView) convertView.findViewById(R.id.duration_id);
			holder.divider = convertView.findViewById( R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindHolder(holder);
		if (holder != null) {
			holder.startTimeText.setText(model.name);
			// Concatenating with "" turns the count into text. If mCount is an int, passing it
			// straight to setText would be read as a resource id.
			holder.durationText.setText("" + model.mCount);

			// With 3 rows, positions 0 and 1 show the divider and position 2 hides it.
			if (position != getCount() - 1) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}
		} else {
			return null;
		}

		return convertView;
	}

	private void bindHolder(ViewHolder holder) {

	}

	public class ViewHolder {
		public TextView startTimeText;
		public TextView durationText;

		private View divider;

	}

}

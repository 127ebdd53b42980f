/*
 * Feeds a list of HabitModel entries to an Android adapter view, one row per habit showing its
 * icon, name and count. getView reuses recycled rows through a holder kept in the view tag, so
 * each row's child views are looked up only when the row is first inflated.
 */
package com.quavolix.calendar.activity.lifeway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.HabitModel;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class HabitAdapter extends BaseAdapter
{
	Context context;
	/**
	 * Held by reference from the constructor, so a caller that changes this list must call
	 * notifyDataSetChanged for the view to redraw.
	 */
	List<HabitModel> habits;

	public HabitAdapter(Context context, List<HabitModel> habits)
	{
		this.context = context;
		this.habits = habits;
	}

	@Override
	public int getCount()
	{
		return habits.size();
	}

	@Override
	public Object getItem(int position)
	{
		return habits.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HabitViewHolder holder = null;
		if (convertView == null)
		{
			holder = new HabitViewHolder();
			// Passing the parent with attachToRoot false gives the row proper layout params
			// without adding it to the parent here.
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_gv_analysis_symptom, parent, false);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (HabitViewHolder) convertView.getTag();
		}
		HabitModel habit = habits.get(position);
		holder.nameView.setText(habit.name);
		holder.countView.setText(String.valueOf(habit.count));
		// habit.icon is used directly as a drawable resource id.
		holder.icon.setImageResource(habit.icon);
		return convertView;
	}

	/**
	 * Caches one row's three child views; bindViews must run before the fields are read, which
	 * getView does right after inflating.
	 */
	public class HabitViewHolder
	{
		private ImageView icon; // 图标
		private TextView nameView; // 名称
		private TextView countView; // 次数

		public void bindViews(View v)
		{
			icon = (ImageView) v.findViewById(R.id.iv_symptom_item_icon);
			nameView = (TextView) v.findViewById(R.id.tv_complete_task_title);
			countView = (TextView) v.findViewById(R.id.tv_complete_task_count);
		}

	
	}

}

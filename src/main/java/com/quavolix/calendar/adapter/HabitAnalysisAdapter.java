/*
 * Lists habits as rows with an icon, a name, a description and a progress bar out of a fixed 30.
 * getView inflates habit_data_item once per new row, binds and skins its views through
 * HabitViewHolder, and stores the holder in the view tag so recycled rows skip the lookups. Every
 * bind then fills the texts and starts a fresh animation through animateProgress.
 */
package com.quavolix.calendar.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.HabitAnalysisOneActivity;
import com.quavolix.calendar.model.HabitModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.CustomHorizontalProgressBar;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class HabitAnalysisAdapter extends BaseAdapter {
	
	private HabitAnalysisOneActivity activity;
	private List<HabitModel> habits;
	private int paddingHorizontal;
	private int paddingVertical;
	
	public HabitAnalysisAdapter(HabitAnalysisOneActivity activity, List<HabitModel> habits) {
		this.activity = activity;
		this.habits = habits;
		paddingHorizontal = DeviceUtils2.dpToPx(activity, 15.0F);
		paddingVertical = DeviceUtils2.dpToPx(activity, 10.0F);
	}
	
	// Advances the bar one step every 20 ms until it reaches the target.
	private void animateProgress(final CustomHorizontalProgressBar progressBar,final int target){
		// The Handler binds to the calling thread's looper, the UI thread when called from
		// getView, so each step updates the bar there. The bar moves through 0..target inclusive:
		// a target of 12 takes 13 steps, the last about 260 ms after the call, and a target below
		// 0 sets nothing.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			int progress = 0;
			@Override
			public void run() {
				 if(progress <= target) {
		            progressBar.setProgress(progress);
		            progress++;
		            handler.postDelayed(this, 20);
		        }
			}
		}, 20);
	}

	@Override
	public int getCount() {
		return habits.size();
	}

	@Override
	public Object getItem(int position) {
		return habits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HabitViewHolder holder = null;
		HabitModel model = habits.get(position);
		if (convertView == null) {
			holder = new HabitViewHolder();
			convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.habit_data_item, parent, false);
			holder.bindViews(convertView);
			// Skin is applied only when a row is first inflated; recycled rows keep the colours
			// and drawable set here.
			holder.applySkin();
			convertView.setTag(holder);
		} else {
			holder = (HabitViewHolder) convertView.getTag();
		}
		holder.icon.setImageDrawable(SkinManager2.getInstance().getDrawable(model.icon));
		holder.nameView.setText(model.name);
		holder.contentView.setText(model.des);
		int count = model.count;
		// Pads single-digit counts with a leading space so ' 5/30' lines up with '15/30'.
		if(count<10) holder.progressText.setText(" "+count+"/"+30);
		else holder.progressText.setText(count+"/"+30);
		holder.progressBar.setMax(30);
		animateProgress(holder.progressBar, count);
		return convertView;
	}
	
	public class HabitViewHolder {

		private ViewGroup container;
		public TextView nameView;
		public TextView contentView;
		public ImageView icon;
		public TextView progressText;
		public CustomHorizontalProgressBar progressBar;
		
		/**
		 * Failures while skinning are caught and printed, so a view or resource that cannot be
		 * found leaves the row with its layout defaults instead of breaking getView.
		 */
		public void applySkin(){
			try{
				SkinManager2.getInstance().setTextColor(nameView, R.color.black_at);
				SkinManager2.getInstance().setTextColor(contentView, R.color.black_b);
				SkinManager2.getInstance().setTextColor(progressText, R.color.black_b);
				progressBar.setProgressDrawable(SkinManager2.getInstance().getDrawable(R.drawable.habit_seekbar_style));
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		public void bindViews(View convertView) {
			container = (ViewGroup) convertView.findViewById(R.id.llContainer);
			nameView = (TextView) convertView.findViewById(R.id.tv_habit_name);
			contentView = (TextView) convertView.findViewById(R.id.tv_habit_content);
			icon = (ImageView) convertView.findViewById(R.id.iv_habit_icon);
			progressText = (TextView) convertView.findViewById(R.id.tv_habit_progress);
			progressBar = (CustomHorizontalProgressBar)convertView.findViewById(R.id.pb_habit_progress);
		}
	}
}

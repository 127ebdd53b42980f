/*
 * Lists close-feedback options as text rows, coloring a row red_b when its model is selected and
 * black_at otherwise, and hiding the divider under the last row. Count and items are read from the
 * list on each call, so changes to it appear after notifyDataSetChanged.
 */
package com.velmefen.seeyou.ui.activity.new_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
	private Context context;
    private List<NewsCloseFeedBackModel> feedbacks;
    private final LayoutInflater inflater;

    public FeedbackAdapter(Context context,List<NewsCloseFeedBackModel> feedbacks){
    	this.context = context;
    	this.feedbacks = feedbacks;
    	this.inflater = ViewFactory.getInstance(context).getLayoutInflater();
    }

	@Override
	public int getCount() {
		return feedbacks.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's label and divider views, stored in the row tag so recycled rows skip the
	 * lookups.
	 */
	class FeedbackViewHolder{
		public TextView labelView;
		public View dividerView;
		public void clearState(){

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackViewHolder holder;
		NewsCloseFeedBackModel model = feedbacks.get(position);
		if(convertView == null){
			holder = new FeedbackViewHolder();
			// Inflated with a null parent, so the layout_ attributes on the layout's root view are
			// not applied.
			convertView = inflater.inflate(R.layout.layout_news_home_item_feedback, null);
			holder.labelView = (TextView) convertView.findViewById(R.id.tvName);
			holder.dividerView = convertView.findViewById(R.id.view_feedback);
			convertView.setTag(holder);
		}else{
			holder = (FeedbackViewHolder) convertView.getTag();
		}
		holder.clearState();
		holder.labelView.setText(model.val);
		// Color is set in both branches so a recycled row never keeps the previous item's color.
		if(model.isSelect){
			holder.labelView.setTextColor(context.getResources().getColor(R.color.red_b));
		}else{
			holder.labelView.setTextColor(context.getResources().getColor(R.color.black_at));
		}
		// Example: with 4 feedbacks, position 3 hides the divider and positions 0 to 2 show it;
		// both branches are needed because rows are recycled.
		if(position == getCount()-1){
			holder.dividerView.setVisibility(View.GONE);
		}else{
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}

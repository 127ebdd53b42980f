/*
 * Lists symptoms with an icon, a name, an 'x N' count and a progress bar that animates up to the
 * count. getView inflates item_analysis_symptom for new rows and binds views once into a
 * SymptomAnalysisViewHolder stored in the view tag. On every call it sets the texts, loads the
 * icon through SkinManager2 and starts animateProgress.
 */
package com.quavolix.calendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.SymptomAnalysisModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.CustomHorizontalProgressBar;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SymptomAnalysisAdapter2 extends BaseAdapter {

	Context context;
	List<SymptomAnalysisModel> symptoms;
	
	public SymptomAnalysisAdapter2(Context context,List<SymptomAnalysisModel> symptoms,int i){
		this.context = context;
		this.symptoms = symptoms;
	}
	
	// Advances the bar one step every 20 ms until it reaches the target.
	private void animateProgress(final CustomHorizontalProgressBar progressBar,final int target){
		// The Handler uses the calling thread's looper; each 20 ms tick sets the next value from 0
		// through target inclusive, so a count of 4 reaches 4 after five ticks, about 100 ms.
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
		return symptoms.size();
	}

	@Override
	public Object getItem(int position) {
		return symptoms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SymptomAnalysisModel model = symptoms.get(position);
		SymptomAnalysisViewHolder holder = null;
		if (convertView == null) {
			holder = new SymptomAnalysisViewHolder();
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_analysis_symptom, parent, false);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (SymptomAnalysisViewHolder) convertView.getTag();
		}
		// 绑定展示的数据
		holder.titleView.setText(model.name);
		holder.countView.setText("x "+model.mCount);
		// The maximum is two above the count, so the bar never fills: a count of 4 gives max 6 and
		// ends about two thirds full, and a count of 0 gives max 2 and an empty bar.
		holder.progressBar.setMax(model.mCount+2);
		animateProgress(holder.progressBar, model.mCount);
		SkinManager2.getInstance().loadImage(holder.iconView, model.icon);
		applyFlag(model.flag, holder);
		return convertView;
	}

	private void applyFlag(int flag, SymptomAnalysisViewHolder holder) {
	}
	
	public class SymptomAnalysisViewHolder{
        private View rootView;
        private TextView titleView;
        private TextView countView;
        private View completeTaskView;
        private RelativeLayout containerView;
        private ImageView arrowView;
        public LoaderImageView iconView;
        public CustomHorizontalProgressBar progressBar;
        
        /**
         * Keeps the root and looks up every child once; the holder then lives in the row's tag for
         * reuse.
         */
        public void bindViews(View rootView) {
        	this.rootView = rootView;
        	completeTaskView = rootView.findViewById(R.id.ll_complete_task);
            containerView = (RelativeLayout) rootView.findViewById(R.id.ll_container);
        	iconView = (LoaderImageView) rootView.findViewById(R.id.iv_symptom_item_icon);
            titleView = (TextView) rootView.findViewById(R.id.tv_complete_task_title);
            countView = (TextView) rootView.findViewById(R.id.tv_complete_task_count);
            progressBar = (CustomHorizontalProgressBar) rootView.findViewById(R.id.pb_sym_progress);
            arrowView = (ImageView) rootView.findViewById(R.id.iv_symptom_item_arrow);
        }
	}
}

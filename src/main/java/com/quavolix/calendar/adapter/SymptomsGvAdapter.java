/*
 * Fills a grid of symptom cells, each with an icon resource, a name and a count, and opens the
 * symptom's detail screen on tap. getView inflates item_gv_analysis_symptom for new cells, binds
 * views once into a SymptomViewHolder in the view tag, and on every call attaches a new
 * SymptomClickListener for the model at that position. A tap goes through an AspectJ join point
 * and SymptomsClickClosure into trackAndOpenDetail, which records two statistics events and then
 * opens the detail screen with the adapter's context.
 */
package com.quavolix.calendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.SymptomsDetailActivity;
import com.quavolix.calendar.model.SymptomAnalysisModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.app.common.event.EventReporter;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SymptomsGvAdapter extends BaseAdapter {

	Context context;
	List<SymptomAnalysisModel> symptoms;
	
	public SymptomsGvAdapter(Context context,List<SymptomAnalysisModel> symptoms){
		this.context = context;
		this.symptoms = symptoms;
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
		final SymptomAnalysisModel model = symptoms.get(position);
		SymptomViewHolder holder = null;
		if (convertView == null) {
			holder = new SymptomViewHolder();
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_gv_analysis_symptom, parent, false);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (SymptomViewHolder) convertView.getTag();
		}
		// 绑定展示的数据
		convertView.setOnClickListener(new SymptomClickListener(this, model));
		holder.titleView.setText(model.name);
		holder.countView.setText(String.valueOf(model.mCount));
		// Here icon is a drawable resource id, applied directly.
		holder.iconView.setImageResource(model.icon);
		return convertView;
	}
	
	public class SymptomViewHolder{
        private ImageView iconView;
        private TextView titleView;
        private TextView countView;

        public void bindViews(View convertView) {
        	iconView = (ImageView) convertView.findViewById(R.id.iv_symptom_item_icon);
            titleView = (TextView) convertView.findViewById(R.id.tv_complete_task_title);
            countView = (TextView) convertView.findViewById(R.id.tv_complete_task_count);
        }
	}

	/**
	 * Click handler that carries the adapter and model captured at bind time. onClick builds a
	 * join point and passes a SymptomsClickClosure to AspectJFix.aroundOnClick, and
	 * trackAndOpenDetail runs when that closure's run is invoked.
	 */
	static class SymptomClickListener implements View.OnClickListener {

		/**
		 * Created once by initJoinPoints from the static initializer, so it is set before any
		 * onClick.
		 */
		private static JoinPoint.StaticPart joinPointFactory;
		final SymptomsGvAdapter adapter;
		final SymptomAnalysisModel model;
		
		SymptomClickListener(SymptomsGvAdapter adapter,SymptomAnalysisModel model){
			this.adapter = adapter;
			this.model = model;
		}

        private static void initJoinPoints() {
            Factory factory = new Factory("SymptomsGvAdapter.java", SymptomClickListener.class);
            joinPointFactory = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.SymptomsGvAdapter$1", "android.view.View", "view", "", "void"), 89);
        }

        /**
         * Both statistics calls use the adapter's context and run before showDetail, so they are
         * sent before the detail screen is opened.
         */
        static final void trackAndOpenDetail(SymptomClickListener symptomClickListener, View view, JoinPoint joinPoint){
            StatisticsManager.onEvent(symptomClickListener.adapter.context, "bsf-bwzz");
            EventReporter.getInstance().recordStatistic(symptomClickListener.adapter.context, "jkfx-ckxq", -334, null);
            SymptomsDetailActivity.showDetail(symptomClickListener.adapter.context, symptomClickListener.model);
        }

        static {
            initJoinPoints();
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(joinPointFactory, this, this, view);
                AspectJFix.getInstance().aroundOnClick(new SymptomsClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so the caught throwable, checked or not, propagates
            // unchanged; the RuntimeException return type only lets onClick end its catch block
            // with throw.
            throw (T) thrown;
        }
	}
}

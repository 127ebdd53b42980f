/*
 * Full-screen landscape line chart of love data, with a legend of period states below it. start
 * puts the ChartViewTypeModel into JsonMemoryCache under a fixed key, and onCreate reads it back
 * from there; a missing model shows a toast and closes the screen. initViews builds the chart data
 * in an observable subscribed under TAG and draws the chart and legend when the value arrives.
 * onDestroy disposes that subscription by TAG and removes the cached model.
 */
package com.quavolix.calendar.activity.love;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.weight.AnalysisLandscapeActivity;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.view.ChartViewTypeModel;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.quavolix.utils.JsonMemoryCache;

import java.util.List;

public class LoveAnalysisLandscapeActivity extends AnalysisLandscapeActivity{

	private static final String TAG = "LoveAnalysisLandscapeActivity";
	private static final String KEY_DATA_MODEL = "dataModel";
	/**
	 * Set in onCreate from the cache; read by the chart task and the legend.
	 */
	ChartViewTypeModel dataModel;
	
	private LineChartView chartView;
	private LinearLayout stateLayout;
	
	static void start(Context ctx, ChartViewTypeModel dataModel){
		Intent intent = new Intent();
		intent.setClass(ctx, LoveAnalysisLandscapeActivity.class);
		// The model travels through the cache under KEY_DATA_MODEL rather than as an intent extra.
		JsonMemoryCache.getInstance().put(KEY_DATA_MODEL, dataModel);
		// NEW_TASK lets start be called with a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	
	private void initViews() {
		stateLayout = (LinearLayout) findViewById(R.id.ll_analysis_state_land);
		chartView = (LineChartView) findViewById(R.id.line_chartview);
		
		 DisposableManager.subscribe(new SingleValueObservable<Object>() {
				@Override
				protected Object startOnNext() {
					return LoveAnalysisChartHelper.buildChartData(dataModel);
				}
			}, new KeyedObserver<Object>(TAG,"intUI") {

				@Override
				public void onNext(Object value) {
					// A null result ends here, so neither the chart nor the legend is drawn.
					if(value ==null){
						return;
					}
				LoveAnalysisChartHelper chartHelper = new LoveAnalysisChartHelper(
						LoveAnalysisLandscapeActivity.this, chartView, (ChartPointData) value);
				// Draws the chart in mode 0 before the legend is filled.
				chartHelper.setMode(0);
				chartHelper.show();
				
				handleChartdDec(dataModel.mPeriodStates);
				}});;
	}

	/*
	 * 处理图表下标说明内容
	 */
	private void handleChartdDec(List<Integer> mPeriodStates){
		// With no states the legend area is hidden entirely.
		if(mPeriodStates==null||mPeriodStates.size()==0){
			stateLayout.setVisibility(View.GONE);
		} else {
			stateLayout.setVisibility(View.VISIBLE);
			// Old legend rows are removed first so that a redraw does not add duplicates.
			stateLayout.removeAllViews();
			for (Integer integer : mPeriodStates) {
				// State 0 gets no legend row; every other state code gets a label and an icon.
				if (integer!=0) {
					View itemView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate( R.layout.layout_chart_bottom_item,
							null);
					TextView tvName=(TextView) itemView.findViewById(R.id.tvPeroidState);
					// temp holds the label string at index 0 and a drawable resource id at index
					// 1, matching the casts below.
					Object[] temp = CalendarController.getInstance().getLoveManager().getTypeInfo(integer);
					tvName.setText((String) temp[0]);
					tvName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
							(Integer) temp[1]), null, null, null);
					stateLayout.addView(itemView);
				}
				
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_love_analysis_landscape;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		overridePendingTransition(R.anim.alpha_show, R.anim.alpha_hidden);
		
		ChartViewTypeModel temp = (ChartViewTypeModel) getIntent()
				.getSerializableExtra(KEY_DATA_MODEL);
		dataModel = temp;
		// This replaces whatever the intent carried with the model that start put into the cache
		// under the same key.
		dataModel = JsonMemoryCache.getInstance().getOrRemove(KEY_DATA_MODEL,
				ChartViewTypeModel.class, false);
		
		// Checked before initViews, which reads dataModel in both the observable and onNext.
		if(dataModel == null){		
			ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_LoveAnalysisLandscapeActivity_string_1));
			finish();
			return;
		}
		titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.calendar_layout_calendar_panel_love_string_1));
		initViews();

	}
	
	@Override
	protected void onDestroy() {
		// Disposes the work subscribed under TAG and drops the cached model so it is not kept
		// after the screen closes.
		DisposableManager.getInstance().dispose(TAG);
		JsonMemoryCache.getInstance().remove(KEY_DATA_MODEL);
		super.onDestroy();
	}
}

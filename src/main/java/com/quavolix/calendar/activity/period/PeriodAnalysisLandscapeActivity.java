/*
 * Landscape screen that draws a column chart from a list of ColumnModel items handed over through
 * the launching intent. enter stores the list under the columnModels extra. onCreate runs the base
 * setup, fades in and sets the title. It then passes the left title icon to
 * BitmapRtlUtil.mirrorDrawable, finds the chart view and builds the chart from that extra.
 */
package com.quavolix.calendar.activity.period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.ColumnModel;
import com.quavolix.calendar.activity.weight.AnalysisLandscapeActivity;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.quavolix.chartview.view.ColumnChartView;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;

public class PeriodAnalysisLandscapeActivity extends AnalysisLandscapeActivity implements View.OnClickListener {

	private ColumnChartView chartView;

	public static void enter(Context mContext, ArrayList<ColumnModel> dataList) {
		Intent intent = new Intent();
		intent.putExtra("columnModels", dataList);
		intent.setClass(mContext, PeriodAnalysisLandscapeActivity.class);
		// The new-task flag lets enter be called with a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_period_analysis_landscape;
	}

	public boolean isPregnancyMode() {
		// Delegates entirely to the cycle manager's isModeOne.
		return CalendarController2.getInstance().getCycleManager().isModeOne();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		overridePendingTransition(R.anim.alpha_show, R.anim.alpha_hidden);
		titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.calendar_CalendarTitleTabHelper_string_5));
        BitmapRtlUtil.Companion.mirrorDrawable(titleBarCommon.getIvLeft());
		// findView must run before loadChartData, because the chart builder receives chartView.
		findView();
		loadChartData();
	}

	private void findView() {
		chartView = (ColumnChartView) findViewById(R.id.column_chartview);
	}

	/**
	 * 加载图表数据并绘制柱状图
	 */
	private void loadChartData() {
		// Logs the statistics event, then draws the passed columns in the landscape mode (mode 0).
		StatisticsManager.onEvent(this, "yjfx-hp");
		// Reads back the list enter stored; it is null when the activity is started without that
		// extra.
		ArrayList<ColumnModel> dataList = (ArrayList<ColumnModel>) getIntent().getSerializableExtra("columnModels");
		try {
			PeriodAnalysisColumnChart PeriodAnalysisColumnChart = new PeriodAnalysisColumnChart(this, chartView, dataList);
			PeriodAnalysisColumnChart.setMode(0);
			PeriodAnalysisColumnChart.buildChart();
		} catch (Exception e) {
			// If building fails, the chart is rebuilt from an empty list, without calling setMode,
			// so the screen gets an empty chart.
			e.printStackTrace();
			PeriodAnalysisColumnChart PeriodAnalysisColumnChart = new PeriodAnalysisColumnChart(this, chartView, new ArrayList<ColumnModel>());
			PeriodAnalysisColumnChart.buildChart();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

}

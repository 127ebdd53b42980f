/*
 * Shows a landscape column chart of sleep, one column per day record. enter starts the screen with
 * a LifeWayModel stored under the "sleeps" extra. initData reads it back, turns each record's
 * sleeping entries into total minutes, and builds columns whose height is whole hours and whose
 * label is the formatted time. It then hands the time-sorted columns to LifeWayChartBuilder.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.ColumnModel;
import com.quavolix.calendar.activity.lifeway.LifeWayChartBuilder;
import com.quavolix.calendar.activity.weight.AnalysisLandscapeActivity;
import com.quavolix.calendar.mananger.analysis.LifeWayAnalysisManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.LifeWayModel;
import com.quavolix.calendar.util.CalendarUtil;
import com.quavolix.chartview.view.ColumnChartView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠分析
 * 
 */
public class SleepAnalysisLandscapeActivity extends AnalysisLandscapeActivity {

	/**
	 * Callers must pass a model whose sleepModels list is set, since initData iterates it without
	 * a check.
	 */
	public static void enter(Context context, LifeWayModel sleepModels) {
		Intent intent = new Intent(context, SleepAnalysisLandscapeActivity.class);
		// The key must match the one read by getSerializableExtra in initData.
		intent.putExtra("sleeps", sleepModels);
		context.startActivity(intent);
	}

    private ColumnChartView chartView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sleep_analysis_landscape;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Replaces the default transition with a fade in and out.
        overridePendingTransition(R.anim.alpha_show, R.anim.alpha_hidden);
		titleBarCommon.setTitle(DynamicLangController.getString(R.string.calendar_SleepAnalysisLandscapeActivity_string_1));
		chartView = (ColumnChartView) findViewById(R.id.column_chartview);
		initData();
	}

	/**
	 * 初始化数据的处理和UI的显示
	 */
	private void initData() {
		// Expects the extra written by enter.
		LifeWayModel lifeWayModel = (LifeWayModel)getIntent().getSerializableExtra("sleeps");
        List<CalendarRecordModel> sleeps = lifeWayModel.sleepModels;
        ArrayList<ColumnModel> columns = new ArrayList<>();
        for(CalendarRecordModel model : sleeps){
            int totalMin = CalendarUtil.getSleepMinutes(model.getSleepingRecordModels());

            // Integer division drops partial hours, so 450 minutes gives a column of 7.
            ColumnModel _model = new ColumnModel(totalMin / 60, model.getmCalendar());
            // The label keeps the full minutes, so 450 minutes is still shown in full even though
            // the column shows 7.
            _model.label = CalendarUtil.formatSleepTime(totalMin);
            columns.add(_model);
        }

        // Columns are sorted by time before the builder sees them, whatever the order of the
        // records.
        final LifeWayChartBuilder builder = new LifeWayChartBuilder(this, chartView, LifeWayAnalysisManager.sortColumnsByTime(columns));
        // Set before buildChart so the value is in place when the chart is built.
        builder.columnIndex = lifeWayModel.mAverageSleepTime;
        builder.buildChart();
	}
}

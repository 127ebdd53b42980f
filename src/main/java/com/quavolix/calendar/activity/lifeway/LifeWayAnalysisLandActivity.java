/*
 * Shows, in landscape, the sleep columns handed over by enter as a column chart. The builder's
 * columnIndex is set to the integer mean of the column values. enter must fill the static list
 * before onCreate reads it.
 */
package com.quavolix.calendar.activity.lifeway;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.ColumnModel;
import com.quavolix.calendar.activity.weight.AnalysisLandscapeActivity;
import com.quavolix.chartview.view.ColumnChartView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.List;

/**
 * 流年生活方式横屏状态
 */
public class LifeWayAnalysisLandActivity extends AnalysisLandscapeActivity {
    private ColumnChartView chartView;
    /**
     * Static so that enter can pass the columns without an intent. Each enter call replaces the
     * previous contents.
     */
    private static ArrayList<ColumnModel> columnModels = new ArrayList<ColumnModel>();

    public static void enter(Context context, List<ColumnModel> models) {
        columnModels.clear();
        columnModels.addAll(models);
        Intent intent = new Intent();
        intent.setClass(context, LifeWayAnalysisLandActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.alpha_show, R.anim.alpha_hidden);
        initUI();
        drawAverageChart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_lifeway_analy_land_chartview;
    }

    private void initUI() {
        titleBarCommon.setTitle(DynamicLangController.getString(R.string.calendar_LifeWayAnalysisLandActivity_string_1));
        chartView = (ColumnChartView) findViewById(R.id.column_chartview);
    }

    private void drawAverageChart() {
        float totalValue = 0;
        for (ColumnModel column : columnModels) {
            totalValue += column.value;
        }
        LifeWayChartBuilder builder = new LifeWayChartBuilder(this, chartView, columnModels);
        // Mean of the column values, truncated to an integer: for example, values 7, 8 and 6 give
        // 21 / 3 = 7. An empty list gives 0f / 0, which is NaN, and the int cast turns that into
        // 0.
        builder.columnIndex = (int) (totalValue / columnModels.size());
        builder.setMode(0);
        builder.buildChart();
    }
}

/*
 * An activity that finds two LineChartViews and a TiwenChartLayout by id, then binds the charts
 * through the layout so their horizontal viewports follow each other.
 */
package com.quavolix.calendar.activity.report.chart;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.calendar.R;
import com.quavolix.chartview.view.LineChartView;

public class TiWenActivity extends Activity {

    @NonNull
    private void initChartViews() {
        LineChartView chart = (LineChartView) findViewById(R.id.chart);
        LineChartView chart2 = (LineChartView) findViewById(R.id.chart2);
        ((TiwenChartLayout) findViewById(R.id.tiwen_root)).bindCharts(chart, chart2);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initChartViews();
    }
}

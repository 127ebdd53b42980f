/*
 * Shows the temperature line chart on a landscape screen, taking the LineModel and display mode
 * from intent extras. A TempChartBuilder in mode 0 draws the chart only when a model was passed.
 * The shared chart bottom views are then updated and the save text view is hidden.
 */
package com.quavolix.calendar.activity.temp;

import android.os.Bundle;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.activity.weight.AnalysisLandscapeActivity;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class TemperatureAnalysisLandscapeActivity extends AnalysisLandscapeActivity {
    private LineChartView chartView;

    private LineModel lineModel = null;
    private int displayMode = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_analysis_landscape;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A NullPointerException while reading the extras is only logged, which leaves lineModel
        // null so no chart is built.
        try {
            lineModel = (LineModel) getIntent()
                    .getSerializableExtra("dataModel");
            displayMode = getIntent().getIntExtra("displayMode", 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.calendar_layout_calendar_panel_temperature_string_1));
        chartView = (LineChartView) findViewById(R.id.line_chartview);
        // Without a model the chart view stays as inflated, but the title and bottom views are
        // still set up.
        if (lineModel != null) {
            TempChartBuilder builder = new TempChartBuilder(
                    TemperatureAnalysisLandscapeActivity.this, chartView,
                    lineModel);
            builder.setMode(0);
            builder.refresh();
        }
        final View decorView = getWindow().getDecorView();
        ChartBottomHelper.getInstance().updateBottomViews(decorView, false);
        findViewById(R.id.period_save_tv).setVisibility(View.GONE);
    }
}

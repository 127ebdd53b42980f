package com.quavolix.chartview.meet;

import android.content.Context;

import com.quavolix.chartview.renderer.LineChartRenderer3;
import com.quavolix.chartview.view.ChartView;

import provider.LineChartDataProvider;

/**
 * Line renderer of the home temperature card: the record line with its points and labels.
 */
public class HomeScrollHelper extends LineChartRenderer3 {

    public HomeScrollHelper(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }
}

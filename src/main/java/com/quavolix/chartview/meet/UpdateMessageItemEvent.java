package com.quavolix.chartview.meet;

import android.content.Context;

import com.quavolix.chartview.renderer.LineChartRenderer3;
import com.quavolix.chartview.view.ChartView;

import provider.LineChartDataProvider;

/**
 * Line renderer of the home weight card: the record line with its points and labels.
 */
public class UpdateMessageItemEvent extends LineChartRenderer3 {

    public UpdateMessageItemEvent(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }
}

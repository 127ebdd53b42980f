package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.content.Context;

import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.activity.weight.WeightChartBuilder;
import com.quavolix.calendar.activity.weight.WeightChartHelper;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.tools.dratevioWeight.PregnancyWeightChartBuilder;

import java.util.ArrayList;

/**
 * Pregnancy weight chart of the landscape screen. It builds on the pregnancy chart builder: the
 * upper and lower limit points are the builder's band points (same lists, filled in pairs per day).
 */
public class PregnancyWeightChartManager extends PregnancyWeightChartBuilder {
    public final ArrayList<PointValue> upperLimitPoints;
    public final ArrayList<PointValue> lowerLimitPoints;
    private int type;

    public PregnancyWeightChartManager(Context context, LineChartView chartView, LineModel lineModel) {
        super(context, chartView, lineModel);
        upperLimitPoints = upPointValues;
        lowerLimitPoints = downPointValues;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Builds the chart from the line model and draws it.
     */
    public void initChart() {
        refresh();
    }

    public void setOnValueChangedListener(final WeightChartHelper.OnValueChangedListener listener) {
        setSelectListener(listener == null ? null : new WeightChartBuilder.WeightSelectListener() {
            @Override
            public void onWeightSelected(int index, float weight) {
                listener.onValueChanged(index, weight);
            }
        });
    }

    public ChartConfig getChartData() {
        return chartView.getChartData();
    }

    /**
     * Shows the days from left to right with the y-range from bottom to top.
     */
    public void refreshViewport(float left, float top, float right, float bottom) {
        applyViewport(left, top, right, bottom);
    }
}

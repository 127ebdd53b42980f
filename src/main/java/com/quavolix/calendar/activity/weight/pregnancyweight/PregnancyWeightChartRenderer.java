package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.content.Context;

import com.quavolix.calendar.activity.chart.ChartHelper;
import com.quavolix.calendar.activity.chart.LineChart;
import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.activity.weight.WeightChartBuilder;
import com.quavolix.calendar.activity.weight.WeightChartHelper;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.view.LineChartView;

import java.util.ArrayList;

/**
 * Pregnancy weight chart of the portrait analysis screen. render builds the chart from the line
 * model off the main thread; renderEmpty draws the placeholder days when there is no data.
 * upperPoints and lowerPoints are the suggested band (the builder's band lists).
 */
public class PregnancyWeightChartRenderer extends PregnancyWeightChartManager {
    public final ArrayList<PointValue> upperPoints;
    public final ArrayList<PointValue> lowerPoints;

    public PregnancyWeightChartRenderer(Context context, LineChartView chartView, LineModel lineModel) {
        super(context, chartView, lineModel);
        upperPoints = upPointValues;
        lowerPoints = downPointValues;
    }

    public void render(final ChartHelper.OnRenderFinishListener listener) {
        loadDataAsync(new LineChart.OnDataReadyListener() {
            @Override
            public void onDataReady() {
                if (listener != null) {
                    listener.onRenderFinish();
                }
            }
        });
    }

    public void renderEmpty() {
        refreshChart();
    }

    public void setOnWeightEditListener(final WeightChartHelper.OnWeightEditListener listener) {
        setSelectListener(listener == null ? null : new WeightChartBuilder.WeightSelectListener() {
            @Override
            public void onWeightSelected(int index, float weight) {
                listener.onWeightEdit(index, weight);
            }
        });
    }

    /**
     * Shows the days from left to right with the y-range from bottom to top.
     */
    public void setViewport(float left, float top, float right, float bottom) {
        applyViewport(left, top, right, bottom);
    }
}

package com.quavolix.calendar.activity.weight;

import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.model.RCVDataModel;

/**
 * Shared pieces of the pregnancy weight charts: the line model built from the analysis data and
 * the callbacks a chart uses to report a weight entered on one of its days.
 */
public class WeightChartHelper {

    /**
     * Told when a weight was entered for the day at index (an index into the data model's values).
     */
    public interface OnValueChangedListener {
        void onValueChanged(int index, float value);
    }

    /**
     * Told when the weight of the day at index was edited from the chart.
     */
    public interface OnWeightEditListener {
        void onWeightEdit(int index, float value);
    }

    /**
     * The chart's line model for the given analysis data, built the same way as the weight chart's.
     */
    public static LineModel buildLineModel(RCVDataModel dataModel) {
        return WeightChartBuilder.buildLineModel(dataModel);
    }

    public static LineModel createLineModel(RCVDataModel dataModel) {
        return buildLineModel(dataModel);
    }

    private WeightChartHelper() {
    }
}

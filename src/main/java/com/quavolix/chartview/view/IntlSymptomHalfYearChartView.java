/*
 * Feeds one SymptomCycleChartModel to the half-year chart as a list of one, so a single stacked
 * column is drawn; the model is also kept for getData.
 */
package com.quavolix.chartview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.chartview.model.SymptomCycleChartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The half-year symptom chart for one symptom model: its phase times drawn as a single stacked
 * column.
 */
public class IntlSymptomHalfYearChartView extends SymptomHalfYearChartView {

    private SymptomCycleChartModel data;

    public IntlSymptomHalfYearChartView(Context context) {
        super(context);
    }

    public IntlSymptomHalfYearChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntlSymptomHalfYearChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SymptomCycleChartModel getData() {
        return data;
    }

    public void setData(SymptomCycleChartModel model) {
        data = model;
        // A null model gives an empty list, so the chart draws nothing and getData returns null.
        List<SymptomCycleChartModel> models = new ArrayList<>();
        if (model != null) {
            models.add(model);
        }
        // Calls the parent's list overload, not this method again.
        setData(models);
    }
}

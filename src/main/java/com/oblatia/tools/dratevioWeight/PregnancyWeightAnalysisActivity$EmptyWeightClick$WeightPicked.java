/*
 * Receives the date and weight string picked in the dialog that EmptyWeightClick opens and reports
 * them in a BI weight event. It then calls the activity's initLogic through the stored click
 * handler, so the header, chart and advice reload with the new value.
 */
package com.oblatia.tools.dratevioWeight;

import androidx.annotation.NonNull;

import com.oblatia.tools.dratevioWeight.chart.WeightPickListener;
import com.oblatia.tools.dratevioWeight.utils.DratevioWeightBiHelper;

import java.util.Calendar;

class PregnancyWeightAnalysisActivity$EmptyWeightClick$WeightPicked implements WeightPickListener {
    final PregnancyWeightAnalysisActivity$EmptyWeightClick clickHandler;

    PregnancyWeightAnalysisActivity$EmptyWeightClick$WeightPicked(PregnancyWeightAnalysisActivity$EmptyWeightClick e) {
        this.clickHandler = e;
    }

    @Override
    public void onWeightPicked(@NonNull Calendar calendar, @NonNull String weight) {
        DratevioWeightBiHelper.INSTANCE.reportWeightRecord(3, 4L, calendar, weight, null, 7);
        this.clickHandler.activity.initLogic();
    }
}

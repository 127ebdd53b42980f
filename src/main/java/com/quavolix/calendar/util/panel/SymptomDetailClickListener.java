/*
 * Click handler for the type 7 symptom tip. It logs both statistics events with the tip text, then
 * opens the symptom detail screen when the passed data is a SymptomAnalysisModel.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.quavolix.calendar.activity.SymptomsDetailActivity;
import com.quavolix.calendar.model.SymptomAnalysisModel;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.statistics.StatisticsManager;

class SymptomDetailClickListener implements View.OnClickListener {

    final ExplainHelper helper;
    final String text;
    final Object data;

    SymptomDetailClickListener(ExplainHelper helper, String text, Object data) {
        this.helper = helper;
        this.text = text;
        this.data = data;
    }

    @Override
    public void onClick(View arg0) {
        EventReporter.getInstance().recordStatistic(helper.mActivity, "jl-tsy", -323, text);
        StatisticsManager.onEvent(helper.mActivity, "jl-mcjsq");
        // instanceof is already false for null, so missing or other data simply skips the screen,
        // which is started from the application context.
        if (data != null && data instanceof SymptomAnalysisModel) {
            SymptomsDetailActivity.showDetail(helper.mActivity.getApplicationContext(), (SymptomAnalysisModel) data);
        }
    }
}

/*
 * Handles a tap on the baby-symptom row: logs a statistics event and a BI click, then opens the
 * symptom entry screen with the view's current record and a result callback bound to this
 * listener.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;

/**
 * 宝宝症状点击事件
 */
class BabySymptomClickListener implements View.OnClickListener {

    final BabySymptomView symptomView;

    BabySymptomClickListener(BabySymptomView symptomView) {
        this.symptomView = symptomView;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.onEvent(symptomView.mActivity, "jl-bbbsf");
        symptomView.biRecordClick();
        BabySymptomView.openSymptomActivity(symptomView.mActivity, symptomView.symptomRecord, new BabySymptomResultCallback(BabySymptomClickListener.this));

    }
}

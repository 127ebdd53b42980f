/*
 * Handles the title bar's right button. It logs two statistics events, the second with a localized
 * label and a fixed code, and then opens WeightAnalysisRecordActivity.
 */
package com.quavolix.calendar.activity.weight;

import android.view.View;

import com.quavolix.calendar.R;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 功能描述：记录按钮点击
 */
class RecordClickListener implements View.OnClickListener {
    final WeightAnalysisOneActivity activity;

    RecordClickListener(WeightAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.recordEvent(activity, "tzfx-syjl");
        EventReporter.getInstance().recordStatistic(activity, "jkfx-syjl", -323, DynamicLangController.getPluginString(R.string.calendar_WeightAnalysisOneActivity_string_6));
        // The activity itself is passed as the context, so the record screen is started from this
        // screen.
        WeightAnalysisRecordActivity.enter(activity);
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleRecordClick(RecordClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

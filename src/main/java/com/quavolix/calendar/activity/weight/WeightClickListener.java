/*
 * Handles taps on the BMI result text by opening whichever input is still missing. The new
 * analysis mode asks for the pre-pregnancy weight first, then the current weight. The old mode
 * asks for the height first, then a first weight record. Once nothing is missing, the tap does
 * nothing.
 */
package com.quavolix.calendar.activity.weight;

import android.view.View;

import com.quavolix.calendar.mananger.analysis.WeightManagerCalendar;
import com.oblatia.framework.statistics.StatisticsManager;

class WeightClickListener implements View.OnClickListener {
    final WeightAnalysisOneActivity activity;

    WeightClickListener(WeightAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (WeightManagerCalendar.isNewAnalysisEnabled()) {
            // mWeightModel is set by the activity's loadHeadTitle observer, so a tap before that
            // load completes reaches a null model.
            if (!activity.mWeightModel.isHasBeforPregnancyWeight()) {
                StatisticsManager.recordEvent(activity, "tzfx-yqtz");
                activity.showWeightDialogForPb(1);
            } else if (!activity.mWeightModel.isHasPregnancyWeight()) {
                StatisticsManager.recordEvent(activity, "tzfx-dqtz");
                activity.showWeightDialog(1);
            }
        } else {
            if (!activity.e1().getWeightManager().hasHeight()) {
                StatisticsManager.recordEvent(activity, "tzfx-sg");
                // 1 equals the activity's private DEFAULT_FLAG, which applyHeight checks before
                // rerunning initLogic.
                activity.showHeightDialog(1);
            } else if (activity.e1().getWeightManager().isRecordEmpty()) {
                StatisticsManager.recordEvent(activity, "tzfx-dqtz");
                activity.showWeightDialog(1);
            }
        }
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleWeightClick(WeightClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

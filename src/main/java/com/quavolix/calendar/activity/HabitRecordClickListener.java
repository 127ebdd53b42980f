/*
 * Handles the title bar's right text: it logs a statistics event, then opens
 * LifeWayAllRecordActivity as a new task from the application context.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.quavolix.calendar.activity.lifeway.LifeWayAllRecordActivity;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.statistics.StatisticsManager;

/**
 * {@link HabitAnalysisOneActivity} 的 记录 点击事件
 */
class HabitRecordClickListener implements View.OnClickListener {

    final HabitAnalysisOneActivity activity;

    HabitRecordClickListener(HabitAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The event uses the application context of the inherited mActivity field, while the start
        // below uses the activity's own.
        StatisticsManager.onEvent(activity.mActivity.getApplicationContext(), "shfsfx-syjl");
        UiDateHelper.startActivityNewTask(activity.getApplicationContext(), LifeWayAllRecordActivity.class);
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick(HabitRecordClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

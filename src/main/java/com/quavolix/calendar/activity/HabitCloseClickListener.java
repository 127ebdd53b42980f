/*
 * Handles the empty-view button: it logs a statistics event, dispatches two operation codes around
 * an optional call to the static result callback with 0, and then finishes the activity.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.statistics.StatisticsManager;

/**
 * {@link HabitAnalysisOneActivity} 的空界面按钮点击事件
 */
class HabitCloseClickListener implements View.OnClickListener {

    final HabitAnalysisOneActivity activity;

    HabitCloseClickListener(HabitAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.onEvent(activity.getApplicationContext(), "fxy-msjl");
        ExtendOperationDispatcher.getInstance().dispatch(-202, "");
        // The static callback is null when the screen came from getNotifyIntent or after onDestroy
        // has run.
        if (HabitAnalysisOneActivity.resultCallback != null) {
            HabitAnalysisOneActivity.resultCallback.onResult(0);
        }

        ExtendOperationDispatcher.getInstance().dispatch(-102, "");
        activity.finish();
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick(HabitCloseClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

/*
 * Handles the close action of the empty-temperature view. It logs a statistics event, dispatches
 * two operation codes around reporting 0 to the shared static result callback, and finishes the
 * activity.
 */
package com.quavolix.calendar.activity.temp;

import android.view.View;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.statistics.StatisticsManager;

class CloseClickListener implements View.OnClickListener {
    TemperatureAnalysisOneActivity activity;
    public CloseClickListener(TemperatureAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.onEvent(activity.getApplicationContext(), "twfx-wjl");
        ExtendOperationDispatcher.getInstance().dispatch(-202, "");
        // The callback is static and may have been cleared by getNotifyIntent or onDestroy, so it
        // is only invoked when present.
        if (TemperatureAnalysisOneActivity.resultListener != null) {
            TemperatureAnalysisOneActivity.resultListener.onResult(0);
        }
        ExtendOperationDispatcher.getInstance().dispatch(-102, "");
        activity.finish();
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick_aroundBody5(CloseClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

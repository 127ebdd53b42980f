/*
 * Closes the weight screen from the close button of the empty-state panel. It logs a statistics
 * event, sends two extended operations around the optional result callback, and then finishes the
 * activity.
 */
package com.quavolix.calendar.activity.weight;

import android.view.View;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.statistics.StatisticsManager;

class CloseClickListener implements View.OnClickListener {
    final WeightAnalysisOneActivity activity;

    CloseClickListener(WeightAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.recordEvent(activity.getApplicationContext(), "tzfx-wjl");
        ExtendOperationDispatcher.getInstance().dispatch(-202, "");
        // Only a screen opened through enter(Context, LegacyResultCallback) has a callback, so
        // reporting 0 is skipped otherwise.
        if (WeightAnalysisOneActivity.sResultListener != null) {
            WeightAnalysisOneActivity.sResultListener.onResult(0);
        }
        ExtendOperationDispatcher.getInstance().dispatch(-102, "");
        activity.finish();
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleCloseClick(CloseClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

/*
 * Opens GrowthActivity's weight input (type 1) when its row is tapped, then logs a statistics
 * event.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;

class WeightClickListener implements View.OnClickListener {
    final GrowthActivity activity;

    WeightClickListener(GrowthActivity growthActivity) {
        activity = growthActivity;
    }

    @Override
    public void onClick(View view) {
        // The dialog starts from the weight padded to two decimals, such as "3.50" for a stored
        // 3.5.
        activity.showInputDialog(1);
        StatisticsManager.onEvent(activity.getApplicationContext(), "czqx-tz");
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick(WeightClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

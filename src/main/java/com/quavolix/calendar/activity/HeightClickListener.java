/*
 * Opens GrowthActivity's height input (type 0) when its row is tapped, then logs a statistics
 * event.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;

class HeightClickListener implements View.OnClickListener {
    final GrowthActivity activity;

    HeightClickListener(GrowthActivity growthActivity) {
        activity = growthActivity;
    }

    @Override
    public void onClick(View view) {
        // Height is also the input that opens automatically after every data load.
        activity.showInputDialog(0);
        StatisticsManager.onEvent(activity.getApplicationContext(), "czqx-sg");
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick(HeightClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

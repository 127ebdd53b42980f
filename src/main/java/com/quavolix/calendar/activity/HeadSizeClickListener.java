/*
 * Opens GrowthActivity's head-size input (type 2) when its row is tapped, then logs a statistics
 * event.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;

class HeadSizeClickListener implements View.OnClickListener {
    final GrowthActivity activity;

    HeadSizeClickListener(GrowthActivity growthActivity) {
        activity = growthActivity;
    }

    @Override
    public void onClick(View view) {
        // The row is GONE once the selected day is a year or more after birth, so this runs only
        // while head size is shown.
        activity.showInputDialog(2);
        StatisticsManager.onEvent(activity.getApplicationContext(), "czqx-tw");
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick(HeadSizeClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

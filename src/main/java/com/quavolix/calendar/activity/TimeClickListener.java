package com.quavolix.calendar.activity;

import android.view.View;

class TimeClickListener implements View.OnClickListener {
    final GrowthActivity activity;

    TimeClickListener(GrowthActivity growthActivity) {
        activity = growthActivity;
    }

    @Override
    public void onClick(View view) {
        // Opens the date picker; picking a date reloads that day's record.
        activity.showDatePicker();
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick(TimeClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

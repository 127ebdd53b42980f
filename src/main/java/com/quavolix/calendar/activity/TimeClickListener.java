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
}

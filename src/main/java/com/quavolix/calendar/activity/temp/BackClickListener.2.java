/*
 * Returns to the previous screen by passing a click on to the activity's onBackPressed.
 */
package com.quavolix.calendar.activity.temp;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    TemperatureAnalysisOneActivity activity;
    public BackClickListener(TemperatureAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}

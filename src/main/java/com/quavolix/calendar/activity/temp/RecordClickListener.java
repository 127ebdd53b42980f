package com.quavolix.calendar.activity.temp;

import android.view.View;

/**
 * Title bar right-hand text action. It opens the same record page as the record layout.
 */
class RecordClickListener implements View.OnClickListener {
    TemperatureAnalysisOneActivity activity;
    public RecordClickListener(TemperatureAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openRecordPage();
    }
}

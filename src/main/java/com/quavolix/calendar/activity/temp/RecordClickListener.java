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

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleClick_aroundBody1(RecordClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

/*
 * Handles the retry tap on the empty analysis view. It opens the lactation recording screen at the
 * current time for the data manager's current baby, then finishes the analysis activity so Back
 * does not return to the empty state.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;

import java.util.Calendar;

class EmptyRetryClickListener implements View.OnClickListener {
    final LactationAnalysisActivity activity;

    EmptyRetryClickListener(LactationAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LactationActivity.enterActivity(activity, Calendar.getInstance().getTimeInMillis(), false, activity.lactationDataManager.getCurrentBabyId());
        activity.finish();
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void openLactationActivity(EmptyRetryClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

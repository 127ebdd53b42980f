package com.quavolix.calendar.activity.love;

import android.view.View;

/**
 * Title bar right-text handler. It logs the analytics events and opens the love record list.
 */
class RecordClickListener implements View.OnClickListener {
    final LoveAnalysisOneActivity activity;

    RecordClickListener(LoveAnalysisOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.openLoveRecord();
        } catch (Throwable e) {
            throw e;
        }
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void onRecordClick(RecordClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

package com.quavolix.calendar.activity.report;

import android.view.View;

/**
 * Forwards a left-arrow tap to the activity, which bounds-checks it.
 */
class LeftArrowClickListener implements View.OnClickListener {
    final PregnancyReportActivity reportActivity;

    LeftArrowClickListener(PregnancyReportActivity activity) {
        this.reportActivity = activity;
    }

    /**
     * 点击左箭头
     */
    @Override
    public void onClick(View v) {
        reportActivity.leftArrowClick();
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleLeftClick(LeftArrowClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

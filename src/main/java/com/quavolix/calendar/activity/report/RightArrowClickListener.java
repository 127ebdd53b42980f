package com.quavolix.calendar.activity.report;

import android.view.View;

/**
 * Forwards a right-arrow tap to the activity, which does the bounds check.
 */
class RightArrowClickListener implements View.OnClickListener {
    final PregnancyReportActivity reportActivity;

    RightArrowClickListener(PregnancyReportActivity activity) {
        this.reportActivity = activity;
    }

    /**
     * 点击右箭头
     */
    @Override
    public void onClick(View v) {
        reportActivity.rightArrowClick();
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleRightClick(RightArrowClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

package com.quavolix.calendar.activity.report;

import android.view.View;

/**
 * Forwards the title bar's right-text tap to the activity's screenshot flow.
 */
class ScreenShotClickListener implements View.OnClickListener {
    final PregnancyReportActivity reportActivity;

    ScreenShotClickListener(PregnancyReportActivity activity) {
        this.reportActivity = activity;
    }

    /**
     * 点击截屏
     */
    @Override
    public void onClick(View v) {
        reportActivity.startScreenShot();
    }

    /** The click body as the around closure runs it: the listener's own onClick. */
    static final void handleScreenShotClick(ScreenShotClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }
}

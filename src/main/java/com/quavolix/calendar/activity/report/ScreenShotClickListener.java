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
}

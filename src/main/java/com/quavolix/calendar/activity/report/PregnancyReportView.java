/*
 * Contract for the pregnancy report screen: loading and receiving ReportList data, arrow
 * navigation, count changes, and starting and receiving screenshots.
 */
package com.quavolix.calendar.activity.report;

import screenshot.ScreenShotEvent;
import report.ReportList;

public interface PregnancyReportView {
    void onPregnancyReportDataResult(ReportList reportList);

    void loadPregnancyReportData();

    void pregnancyReportChange(int count);

    void rightArrowClick();

    void leftArrowClick();

    void startScreenShot();

    void onScreenShotResult(ScreenShotEvent event);

}

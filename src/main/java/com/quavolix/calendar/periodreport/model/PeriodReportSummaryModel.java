/*
 * Summary card entry with no fields beyond the shared base.
 */
package com.quavolix.calendar.periodreport.model;

public class PeriodReportSummaryModel extends PeriodReportModel {

    @Override
    public int getItemType() {
        return SUMMARY_TYPE;
    }
}

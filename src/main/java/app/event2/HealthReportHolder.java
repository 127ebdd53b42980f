/*
 * Carries one health report model in a public mutable field supplied at construction.
 */
package app.event2;

import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportModel;

public class HealthReportHolder {
    public BigDataHealthReportModel report;

    public HealthReportHolder(BigDataHealthReportModel report) {
        this.report = report;
    }
}

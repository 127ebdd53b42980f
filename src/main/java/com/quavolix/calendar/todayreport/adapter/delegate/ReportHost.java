/*
 * Defines what a report host hands to report item delegates: period phase and state models, period
 * info, the selected date and cycle summary, the user id, per-row extras for analytics, the host
 * fragment, and a way to open the premium dialog.
 */
package com.quavolix.calendar.todayreport.adapter.delegate;

import com.quavolix.calendar.todayreport.model.SyberoPeriodStateModel;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.home.tips.model.PeriodEfficacyPhaseModel;

import java.util.Calendar;
import java.util.Map;

public interface ReportHost {
    PeriodEfficacyPhaseModel getEfficacyPhaseModel();

    VelmefenFragment getBaseFragment();

    SyberoPeriodStateModel getPeriodStateModel();

    DailyReportPeriodInfo getPeriodInfo();

    void showPremiumDialog();

    Calendar getSelectedDate();

    String getCycleSummary();

    int getUserId();

    Map<String, Object> getPositionExtras(int position);

}

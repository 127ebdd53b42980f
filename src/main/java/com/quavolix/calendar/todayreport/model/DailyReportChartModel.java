/*
 * Chart entry for the daily report that carries efficacy data, a condition list and the current
 * cycle model, and always reports item type 1.
 */
package com.quavolix.calendar.todayreport.model;

import androidx.annotation.Keep;

import com.quavolix.calendar.model.PeriodCycleModel;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DailyReportChartModel extends BaseDailyModel {

    public TodayReportModel.Efficacy efficacy = new TodayReportModel.Efficacy();
    public List<FullCircleModel.Condition> condition = new ArrayList<>();

    PeriodCycleModel nowPeriodCycleModel = null;//当前周期

    /**
     * Returns 1 regardless of the inherited itemType field.
     */
    @Override
    public int getItemType() {
        return 1;
    }


    public PeriodCycleModel getNowPeriodCycleModel() {
        return nowPeriodCycleModel;
    }

    public void setNowPeriodCycleModel(PeriodCycleModel nowPeriodCycleModel) {
        this.nowPeriodCycleModel = nowPeriodCycleModel;
    }
}

/*
 * Entry point for the calendar module. Each method passes its arguments unchanged to a home-side
 * singleton and returns that singleton's result.
 */
package com.oblatia.home.proxy.impl;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.home.tips.controller.PeriodEfficacyCalculator;
import com.oblatia.home.tips.controller.PeriodTrendHelper;
import com.oblatia.home.tips.http.TodayTipsManager;
import com.oblatia.home.tips.model.PeriodEfficacyPhaseModel;
import com.oblatia.home.tips.model.PointModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.Calendar;
import java.util.List;

/**
 * 提供给日历模块调用
 */
@Protocol("QuavolixHomeRouterToCalendar")
public class QuavolixHomeRouterToCalendarImpl {

    /**
     * Fetches tips for a stage and a day index within that phase, and returns the HTTP result as
     * it comes back.
     */
    public HttpResult getNewTodayTipSecret(int stage, int phaseDayIndex) {
        return TodayTipsManager.Companion.getInstance().fetchStageTips(stage, phaseDayIndex);
    }

    /**
     * Chart points are built by the trend helper from the given day.
     */
    public List<PointModel> loadTodayTipsChartModels(Calendar today) {
        return PeriodTrendHelper.getInstance().buildPoints(today);
    }

    public PeriodEfficacyPhaseModel loadPeriodEfficacyPhaseModel(Calendar today) {
        return PeriodEfficacyCalculator.getInstance().getPhaseModel(today);
    }
}

/*
 * Declares the calls the calendar side makes to the home module under the protocol key in the
 * annotation: a tip request by stage and phase day index that returns an HttpResult, plus chart
 * points and a phase model, each built for a given day.
 */
package com.quavolix.calendar.procotol.router.stub;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.home.tips.model.PeriodEfficacyPhaseModel;
import com.oblatia.home.tips.model.PointModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.Calendar;
import java.util.List;

/**
 * Protocol interface served under the key "QuavolixHomeRouterToCalendar" (the home module's
 * QuavolixHomeRouterToCalendarImpl); com.oblatia.framework.summer.data.impl.QuavolixHomeRouterToCalendarStub
 * forwards its calls.
 */
@ProtocolShadow(value = "QuavolixHomeRouterToCalendar")
public interface QuavolixHomeRouterToCalendarStub {
    HttpResult getNewTodayTipSecret(int stage, int phaseDayIndex);

    List<PointModel> loadTodayTipsChartModels(Calendar today);

    PeriodEfficacyPhaseModel loadPeriodEfficacyPhaseModel(Calendar today);
}

package com.quavolix.calendar.procotol.router.stub;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.home.tips.model.PeriodEfficacyPhaseModel;

import java.util.Calendar;

/**
 * Protocol interface served under the key "SeeyouRouterToSyberoReport";
 * com.oblatia.framework.summer.data.impl.SeeyouRouterToSyberoReportStub forwards its calls.
 */
@ProtocolShadow(value = "SeeyouRouterToSyberoReport")
public interface SeeyouRouterToSyberoReportStub {
    PeriodEfficacyPhaseModel loadPeriodEfficacyPhaseModel(Calendar calendar);
}

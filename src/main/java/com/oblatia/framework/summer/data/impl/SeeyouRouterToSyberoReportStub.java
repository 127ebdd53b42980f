/*
 * Forwards one query, which takes a Calendar and returns a PeriodEfficacyPhaseModel, to the
 * implementation registered under the key ending in the name getValue returns. It logs and returns
 * null when no implementation is registered. No state is kept between calls.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.home.tips.model.PeriodEfficacyPhaseModel;

import java.util.Calendar;

/**
 * This single-call stub forwards to "SeeyouRouterToSyberoReport".
 */
public class SeeyouRouterToSyberoReportStub extends BaseImpl implements com.quavolix.calendar.procotol.router.stub.SeeyouRouterToSyberoReportStub {
    public SeeyouRouterToSyberoReportStub() {
    }

    @Override
    public String getValue() {
        return "SeeyouRouterToSyberoReport";
    }

    @Override
    public PeriodEfficacyPhaseModel loadPeriodEfficacyPhaseModel(Calendar calendar) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouRouterToSyberoReport");
        if (implMethod != null) {
            // The result is cast to PeriodEfficacyPhaseModel, so another type from the
            // implementation throws ClassCastException. A null result passes through, the same as
            // the fallback value.
            return (PeriodEfficacyPhaseModel)implMethod.invoke("loadPeriodEfficacyPhaseModel", -2143834283, new Object[]{calendar});
        } else {
            String message = "not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToSyberoReportStub implements !!!!!!!!!!";
            Log.e("summer", message);
            return null;
        }
    }
}

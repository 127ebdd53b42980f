/*
 * Implements the calendar's router stub by handing each call to the QuavolixHomeRouterToCalendar
 * dispatcher, which is fetched from ProtocolInterpreter on every call. Each method wraps its
 * arguments in an Object array and sends them with an id that the dispatcher's switch matches. It
 * then casts the Object it gets back to the declared return type. With no dispatcher, it logs
 * through notFound and returns null.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.home.tips.model.PeriodEfficacyPhaseModel;
import com.oblatia.home.tips.model.PointModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.Calendar;
import java.util.List;

/**
 * Forwards the calendar's calls of "QuavolixHomeRouterToCalendar" to the home module through
 * com.oblatia.framework.summer.data.method.QuavolixHomeRouterToCalendar. Each call returns null
 * when that dispatcher is missing.
 */
public class QuavolixHomeRouterToCalendarStub extends BaseImpl implements com.quavolix.calendar.procotol.router.stub.QuavolixHomeRouterToCalendarStub {
    /**
     * All three lookups use this full class name of the dispatcher, so moving that class means
     * changing this string.
     */
    private static final String METHOD_CLASS = "com.oblatia.framework.summer.data.method.QuavolixHomeRouterToCalendar";

    public QuavolixHomeRouterToCalendarStub() {
    }

    @Override
    public String getValue() {
        return "QuavolixHomeRouterToCalendar";
    }

    @Override
    public HttpResult getNewTodayTipSecret(int stage, int phaseDayIndex) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod(METHOD_CLASS);
        if (implMethod != null) {
            // stage and phaseDayIndex are boxed to Integer at indexes 0 and 1, the order in which
            // the dispatcher casts them for getNewTodayTipSecret.
            return (HttpResult) implMethod.invoke("getNewTodayTipSecret", -2045982251, new Object[]{stage, phaseDayIndex});
        }
        notFound();
        return null;
    }

    @Override
    public List<PointModel> loadTodayTipsChartModels(Calendar today) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod(METHOD_CLASS);
        if (implMethod != null) {
            // This cast is unchecked: at runtime only the List itself is checked, not whether its
            // elements are PointModel.
            return (List<PointModel>) implMethod.invoke("loadTodayTipsChartModels", 1937587429, new Object[]{today});
        }
        notFound();
        return null;
    }

    @Override
    public PeriodEfficacyPhaseModel loadPeriodEfficacyPhaseModel(Calendar today) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod(METHOD_CLASS);
        if (implMethod != null) {
            return (PeriodEfficacyPhaseModel) implMethod.invoke("loadPeriodEfficacyPhaseModel", -995867523, new Object[]{today});
        }
        notFound();
        return null;
    }

    /**
     * All three methods share this; the message names the stub interface, not the missing
     * dispatcher.
     */
    private static void notFound() {
        Log.e("summer", "not found com.quavolix.calendar.procotol.router.stub.QuavolixHomeRouterToCalendarStub implements !!!!!!!!!!");
    }
}

/*
 * Receives the calls that QuavolixHomeRouterToCalendarStub sends and runs them on a
 * QuavolixHomeRouterToCalendarImpl, chosen by the numeric id in a switch rather than by the name.
 * Arguments arrive as an Object array and are cast back to the types the implementation expects.
 * Results go back as Object, and invokeT just casts what invoke returns.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.home.proxy.impl.QuavolixHomeRouterToCalendarImpl;

import java.util.Calendar;

/**
 * Protocol实现类 代理调用: runs the calls of "QuavolixHomeRouterToCalendar" on
 * QuavolixHomeRouterToCalendarImpl, matched by the method ids the stub sends.
 */
public class QuavolixHomeRouterToCalendar extends BaseMethod {
    /**
     * This is created when the dispatcher is built, and setImpl can swap it for another instance
     * of the same class.
     */
    private QuavolixHomeRouterToCalendarImpl impl = new QuavolixHomeRouterToCalendarImpl();

    @Override
    public Class getImplClass() {
        return QuavolixHomeRouterToCalendarImpl.class;
    }

    @Override
    public Object invoke(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        // Only the id is matched, and the name appears just in the log message. These three ids
        // must equal the ones the stub sends.
        switch (methodSignatureId) {
            case -2045982251:
                // Casting to Integer and unboxing throws NullPointerException for a null argument
                // and ClassCastException for any other type.
                return impl.getNewTodayTipSecret((Integer) parames[0], (Integer) parames[1]);
            case 1937587429:
                return impl.loadTodayTipsChartModels((Calendar) parames[0]);
            case -995867523:
                return impl.loadPeriodEfficacyPhaseModel((Calendar) parames[0]);
            default:
                Log.e("summer", "not found implements method com.oblatia.home.proxy.impl.QuavolixHomeRouterToCalendarImpl$" + invokClassAndMethodName + "\"   !!!!!!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void invokeNoResult(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        // Every handled method returns a value, so a call made without a result always ends in
        // this log.
        Log.e("summer", "not found implements method com.oblatia.home.proxy.impl.QuavolixHomeRouterToCalendarImpl$" + invokClassAndMethodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public <T> T invokeT(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        return (T) invoke(invokClassAndMethodName, methodSignatureId, parames);
    }

    @Override
    public void setImpl(Object obj) {
        if (obj instanceof QuavolixHomeRouterToCalendarImpl) {
            impl = (QuavolixHomeRouterToCalendarImpl) obj;
        }
    }
}

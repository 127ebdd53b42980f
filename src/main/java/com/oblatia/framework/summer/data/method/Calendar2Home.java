/*
 * Bridges integer-keyed calls to a held Calendar2HomeImpl for weight records, period checks and
 * baby data. invoke returns whatever the matched target returns, typed as Object, so callers must
 * cast it. invokeNoResult runs the void targets; several take a Callback or Runnable, so any
 * outcome reaches the caller through that object rather than a return value. invokeT matches no
 * key. setImpl can replace the default implementation.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.quavolix.calendar.procotol.Calendar2HomeImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.Callback;

import java.util.Calendar;

public class Calendar2Home extends BaseMethod {
    private Calendar2HomeImpl impl = new Calendar2HomeImpl();

    @Override
    public Class getImplClass() {
        return Calendar2HomeImpl.class;
    }

    @Override
    public Object invoke(String methodName, int key, Object... objects) {
        switch (key) {
            case 1695227053:
                // objects[0] must be an Integer. An int argument autoboxes to Integer and passes,
                // but a Long would fail the cast.
                return impl.getCurrentWeightRange((Integer) objects[0]);
            case -1507823015:
                return impl.checkCanSetWeight((Calendar) objects[0], (String) objects[1]);
            case 1369858980:
                return impl.getWeightRecordBefore((Calendar) objects[0]);
            case 1469809296:
                return impl.delBabyModelByBabyId((Long) objects[0]);
            case -1081101669:
                return impl.isShowNewPregnancyWeightPage();
            case -1213656058:
                return impl.getLatestWeightRecord();
            case 880205433:
                return impl.isCreatePass42BabyInfo();
            case 1294555775:
                return impl.getWeightByCalendar((Calendar) objects[0]);
            case -2127805293:
                // Both calendars are required, in this order. A one-element objects array throws
                // ArrayIndexOutOfBoundsException before the call.
                return impl.isHavePeriod((Calendar) objects[0], (Calendar) objects[1]);
        }
        methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.calendar.procotol.Calendar2HomeImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int key, Object... objects) {
        switch (key) {
            case -1851760063:
                // Takes four arguments by position: Context, Calendar, Boolean, Callback. A
                // primitive boolean from the caller arrives boxed as Boolean through varargs, so
                // the cast succeeds.
                impl.showWeightDialogWithNear((Context) objects[0], (Calendar) objects[1], (Boolean) objects[2], (Callback) objects[3]);
                break;
            case -2026047260:
                impl.showRemindDialog((Context) objects[0], (Callback) objects[1]);
                break;
            case -1024829929:
                impl.showWeightDialog((Context) objects[0], (Calendar) objects[1], (Callback) objects[2]);
                break;
            case 899590192:
                // The Runnable is handed over as is. This wrapper never runs it itself, so when it
                // runs is up to the target.
                impl.syncDataWhenBabyChange((Runnable) objects[0]);
                break;
            case 1256053456:
                impl.saveCreatePass42BabyInfo((Boolean) objects[0]);
                break;
            default:
                // Unknown keys are only logged: nothing is thrown, and no callback passed in
                // objects is invoked.
                Log.e("summer", "not found implements method com.quavolix.calendar.procotol.Calendar2HomeImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int key, Object... objects) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.calendar.procotol.Calendar2HomeImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if (impl instanceof Calendar2HomeImpl) this.impl = (Calendar2HomeImpl) impl;
    }
}

/*
 * Answers calendar queries about family mode, the baby list, an identify value and a birthday by
 * relaying each call to a handler that ProtocolInterpreter resolves under the
 * CalendarToTorneViaProtocolStub class-name string. Every method repeats the lookup, and when it
 * fails it logs an error and returns false, null, 0 or nothing.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.Calendar;
import java.util.List;

import common.callback.Callback2;

public class CalendarToTorneViaProtocol extends BaseImpl implements com.oblatia.period.base.protocol.CalendarToTorneViaProtocol {

    @Override
    public boolean isInFamilyModel() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarToTorneViaProtocolStub");
        if (method != null) {
            // Sends the same name and number as CalendarForMineStub.isInFamilyModel, but to the
            // CalendarToTorneViaProtocolStub handler.
            return (boolean) method.invoke("isInFamilyModel", -902175050);
        } else {
            Log.e("summer", "not found com.oblatia.period.base.protocol.CalendarToTorneViaProtocol implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public void loadBabyList(Callback2<List<BabyModel>> callback) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarToTorneViaProtocolStub");
        if (method != null) {
            // The list arrives only through the callback; with no handler the callback is never
            // called, so callers waiting on it get no list.
            method.invokeNoResult("loadBabyList", 1201499165, callback);
        } else {
            Log.e("summer", "not found com.oblatia.period.base.protocol.CalendarToTorneViaProtocol implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean setIdentifyModelValue(int key, int value) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarToTorneViaProtocolStub");
        if (method != null) {
            // key and value go out as two ints in that order, and the unboxed reply requires a
            // non-null Boolean from the handler.
            return (boolean) method.invoke("setIdentifyModelValue", -1535443188, key, value);
        } else {
            Log.e("summer", "not found com.oblatia.period.base.protocol.CalendarToTorneViaProtocol implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public Calendar getBabyBirthDay() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarToTorneViaProtocolStub");
        if (method != null) {
            // Null when the lookup fails, so callers must check the Calendar before reading it.
            return (Calendar) method.invoke("getBabyBirthDay", -1716998199);
        } else {
            Log.e("summer", "not found com.oblatia.period.base.protocol.CalendarToTorneViaProtocol implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public int getIdentifyModelValue() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarToTorneViaProtocolStub");
        if (method != null) {
            // Casting to int unboxes the handler's reply, so a null reply throws
            // NullPointerException.
            return (int) method.invoke("getIdentifyModelValue", 1631684074);
        } else {
            Log.e("summer", "not found com.oblatia.period.base.protocol.CalendarToTorneViaProtocol implements !!!!!!!!!!");
        }
        // The fallback 0 cannot be told apart from a handler that replies 0.
        return 0;
    }

    @Override
    public String getValue() {
        // This string matches the final segment of the lookup string used by every method in this
        // class.
        return "CalendarToTorneViaProtocolStub";
    }
}

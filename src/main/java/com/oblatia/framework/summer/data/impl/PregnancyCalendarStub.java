/*
 * Implements the pregnancy calendar protocol by forwarding each call to the method object found
 * under "com.oblatia.framework.summer.data.method.PregnancyHomeCalendar". Each method sends its
 * own name, a fixed integer and its arguments in order, then casts invoke's result to the declared
 * type; void methods use invokeNoResult. When the lookup fails, the method logs under "summer" and
 * returns null, 0 or false, or does nothing. No state is held, and the lookup is repeated on every
 * call.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.Calendar;

public class PregnancyCalendarStub extends BaseImpl implements com.quavolix.calendar.procotol.PregnancyCalendarStub{
    /**
     * The returned key equals the last part of the lookup name used in every method here; the two
     * must change together.
     */
    @Override
    public String getValue() {
        return "PregnancyHomeCalendar";
    }

    /**
     * The int and the Calendar are forwarded in that order. The result is null both when no target
     * exists and when the handler itself returns null.
     */
    @Override
    public String fetchBbjDayStr(int type, Calendar calendar) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHomeCalendar");
        if(method != null) {
            return (java.lang.String)method.invoke("fetchBbjDayStr", 793570098, type, calendar);
        }
        Log.e("summer","not found com.quavolix.calendar.procotol.PregnancyCalendarStub implements !!!!!!!!!!");
        return null;
    }

    /**
     * The cast to Object always succeeds, so whatever the handler returns reaches the caller
     * unchecked, and callers must test its type themselves.
     */
    @Override
    public Object getLactationFloatEvent() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHomeCalendar");
        if(method != null) {
            return (java.lang.Object)method.invoke("getLactationFloatEvent", -1063957033);
        }
        Log.e("summer","not found com.quavolix.calendar.procotol.PregnancyCalendarStub implements !!!!!!!!!!");
        return null;
    }

    /**
     * The cast unboxes to int, so a null from invoke throws NullPointerException. On a miss the
     * value is 0, indistinguishable from a real mode 0.
     */
    @Override
    public int getRealMode() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHomeCalendar");
        if(method != null) {
            return (int)method.invoke("getRealMode", 1217545687);
        }
        Log.e("summer","not found com.quavolix.calendar.procotol.PregnancyCalendarStub implements !!!!!!!!!!");
        return 0;
    }

    /**
     * Pairs with showBaobaojiToolTip below. Both pass the Activity through, and both do nothing
     * beyond logging when no target is registered.
     */
    @Override
    public void hideBaobaojiToolTip(Activity activity) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHomeCalendar");
        if(method != null) {
            method.invokeNoResult("hideBaobaojiToolTip", 403491549, activity);
        } else {
            Log.e("summer","not found com.quavolix.calendar.procotol.PregnancyCalendarStub implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean isInBabySwitchAb() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHomeCalendar");
        if(method != null) {
            return (boolean)method.invoke("isInBabySwitchAb", -996192518);
        }
        Log.e("summer","not found com.quavolix.calendar.procotol.PregnancyCalendarStub implements !!!!!!!!!!");
        return false;
    }

    @Override
    public boolean isMotherMix() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHomeCalendar");
        if(method != null) {
            return (boolean)method.invoke("isMotherMix", 563223183);
        }
        Log.e("summer","not found com.quavolix.calendar.procotol.PregnancyCalendarStub implements !!!!!!!!!!");
        return false;
    }

    @Override
    public boolean isMotherMixNoWithMode() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHomeCalendar");
        if(method != null) {
            return (boolean)method.invoke("isMotherMixNoWithMode", -1127547815);
        }
        Log.e("summer","not found com.quavolix.calendar.procotol.PregnancyCalendarStub implements !!!!!!!!!!");
        return false;
    }

    @Override
    public void refreshWeight() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHomeCalendar");
        if(method != null) {
            method.invokeNoResult("refreshWeight", -1675103949);
        } else {
            Log.e("summer","not found com.quavolix.calendar.procotol.PregnancyCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * The name sent to invoke is spelled "senEvent", the same as this method. Renaming the method
     * alone leaves the name sent to the target unchanged.
     */
    @Override
    public void senEvent(int type) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHomeCalendar");
        if(method != null) {
            method.invokeNoResult("senEvent", -1546512919, type);
        } else {
            Log.e("summer","not found com.quavolix.calendar.procotol.PregnancyCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Arguments go in the order activity, then view. Neither is stored by this class.
     */
    @Override
    public void showBaobaojiToolTip(Activity activity, View view) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHomeCalendar");
        if(method != null) {
            method.invokeNoResult("showBaobaojiToolTip", -1730276061, activity, view);
        } else {
            Log.e("summer","not found com.quavolix.calendar.procotol.PregnancyCalendarStub implements !!!!!!!!!!");
        }
    }
}

/*
 * Implements the calendar's ToolToCalendarStub interface by passing each call to the method object
 * that ProtocolInterpreter returns for the ToolToCalendar method class name. Each call carries a
 * method name and an integer code. The void calls (paper change time, reminder pop-up, BI
 * recording) use invokeNoResult. The two id getters use invoke and unbox an Integer. No state is
 * kept; a failed lookup is logged, and the call is then dropped or answered with 0.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class ToolToCalendarStub extends BaseImpl implements com.quavolix.calendar.ovulatepaper.entity.ToolToCalendarStub {
    @Override
    public void setChangePaperTime(long time) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ToolToCalendar");
        if (baseMethod != null) {
            // time is boxed to Long in the varargs, so the receiving side has to treat it as a
            // Long, not an Integer.
            baseMethod.invokeNoResult("setChangePaperTime", -227795687, time);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.ovulatepaper.entity.ToolToCalendarStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void showOvulatePagerReminderPop() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ToolToCalendar");
        if (baseMethod != null) {
            baseMethod.invokeNoResult("showOvulatePagerReminderPop", 1409287219);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.ovulatepaper.entity.ToolToCalendarStub implements !!!!!!!!!!");
        }
    }

    @Override
    public int getBiRecordActionUse() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ToolToCalendar");
        if (baseMethod != null) {
            // The Integer is unboxed, so the method object must return a non-null Integer; null
            // would throw NullPointerException rather than give the 0 fallback.
            return (int) ((Integer) baseMethod.invoke("getBiRecordActionUse", 1851119139));
        } else {
            Log.e("summer", "not found com.quavolix.calendar.ovulatepaper.entity.ToolToCalendarStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public int getBiRrecordItemIDPaper() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ToolToCalendar");
        if (baseMethod != null) {
            // Same unboxing rule as getBiRecordActionUse.
            return (int) ((Integer) baseMethod.invoke("getBiRrecordItemIDPaper", -353145704));
        } else {
            Log.e("summer", "not found com.quavolix.calendar.ovulatepaper.entity.ToolToCalendarStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public String getValue() {
        // Constant key, returned without any lookup.
        return "ToolToCalendar";
    }

    @Override
    public void recordBi(Context context, int action, int itemId, int value) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ToolToCalendar");
        if (baseMethod != null) {
            // The three ints are all boxed to Integer in the order action, itemId, value. Because
            // they share a type, a swap here would pass through unnoticed.
            baseMethod.invokeNoResult("recordBi", -1101083568, context, action, itemId, value);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.ovulatepaper.entity.ToolToCalendarStub implements !!!!!!!!!!");
        }
    }
}

/*
 * Forwards int-keyed calls to an IntellectDeviceToCalendarImpl. invoke returns the result of one
 * of eight queries that take no argument. invokeNoResult runs one of six void calls, four of which
 * take positional arguments, and invokeT has no cases. Any key without a case writes an error log
 * naming methodName and, in the methods that return a value, yields null. setImpl swaps the target
 * only for an instance of the same class.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.quavolix.calendar.procotol.IntellectDeviceToCalendarImpl;
import com.oblatia.framework.summer.BaseMethod;

public class IntellectDeviceToCalendar extends BaseMethod {
    private IntellectDeviceToCalendarImpl impl = new IntellectDeviceToCalendarImpl();
    @Override
    public Class getImplClass() {
        return IntellectDeviceToCalendarImpl.class;
    }


    @Override
    public Object invoke(String methodName, int parameterTypeCount, Object... objects) {
        // None of these cases reads the objects array, so an empty array is enough.
        switch (parameterTypeCount){
            case 1025006312:
                return impl.currentIdentifyMode();
            case -1436586875:
                return impl.lastIdentifyMode();
            case -646455307:
                return impl.queryListByMaxDate();
            case -426657309:
                return impl.queryListByMinDate();
            case 965336264:
                return impl.getUserHeight();
            case -998434814:
                return impl.isInPregnancyOldBabyMode();
            case -1082165833:
                return impl.isInPregnancyBabyMode();
            case 889698558:
                return impl.getUserAge();
        }
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.calendar.procotol.IntellectDeviceToCalendarImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            case 1208368527:
                // Takes four arguments in this order: Calendar, String, String, Integer. An array
                // with fewer elements throws ArrayIndexOutOfBoundsException before the call is
                // made.
                impl.insertWeightByDevice((java.util.Calendar) objects[0],(java.lang.String) objects[1],(java.lang.String) objects[2],(java.lang.Integer) objects[3]);
                return;
            case -871638441:
                impl.setUserAge((java.lang.String) objects[0]);
                return;
            case -1481485915:
                impl.doUploadUserInfo();
                return;
            case -1201907574:
                impl.sendWeightChangeEvent();
                return;
            case 1154372748:
                // The height must be boxed as a Float. For example, an Integer 170 or a Double
                // 170.0 in this slot throws ClassCastException.
                impl.setUserHeight((java.lang.Float) objects[0]);
                return;
            case -214638793:
                // Takes the same leading Calendar and String as the insert key, but the Integer
                // sits at position 2 instead of 3.
                impl.updateWeightSummary((java.util.Calendar) objects[0],(java.lang.String) objects[1],(java.lang.Integer) objects[2]);
                return;
        }
        Log.e("summer", "not found implements method com.quavolix.calendar.procotol.IntellectDeviceToCalendarImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public <T> T invokeT(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.calendar.procotol.IntellectDeviceToCalendarImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object obj) {
        if(obj instanceof IntellectDeviceToCalendarImpl) {
            impl = (IntellectDeviceToCalendarImpl) obj;
        }
    }
}

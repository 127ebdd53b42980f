/*
 * Forwards queries and one setter about an age check and a juveniles-model switch to the
 * implementation registered under the key ending in the name getValue returns. Each method repeats
 * the lookup, packs any argument into an Object array and, where there is a result, casts it to
 * Boolean or Integer and unboxes it. When no implementation is registered, every boolean query
 * gives false, the int conversion gives 0 and the setter does nothing.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.Calendar;

public class SeeyouRouterToCalendarStubForMine extends BaseImpl implements com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine {
    public SeeyouRouterToCalendarStubForMine() {
    }

    @Override
    public String getValue() {
        return "SeeyouRouterToCalendar";
    }

    @Override
    public boolean isAdult(Calendar calendar) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar");
        if (implMethod != null) {
            // The Calendar is passed as given. This overload and the no-argument isAdult send the
            // same name string, so the id and the argument array are what separate them. The
            // Boolean result is unboxed, so the implementation must not return null, or a
            // NullPointerException follows.
            return (Boolean)implMethod.invoke("isAdult", -1791404174, new Object[]{calendar});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine implements !!!!!!!!!!";
            Log.e("summer", message);
            // false here means no implementation was found, not that the age check failed; callers
            // see both cases the same way.
            return false;
        }
    }

    @Override
    public int changeYouthModelServerSwitchBooleanToInt(boolean isOpen) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar");
        if (implMethod != null) {
            // isOpen is boxed to Boolean and the Integer result is unboxed to int. On the fallback
            // path the answer ignores the input: both true and false give 0.
            return (Integer)implMethod.invoke("changeYouthModelServerSwitchBooleanToInt", -584008019, new Object[]{isOpen});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine implements !!!!!!!!!!";
            Log.e("summer", message);
            return 0;
        }
    }

    @Override
    public boolean isAdult() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar");
        if (implMethod != null) {
            // Sends an empty array with its own id, distinct from the Calendar overload's id.
            return (Boolean)implMethod.invoke("isAdult", 2054082224, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine implements !!!!!!!!!!";
            Log.e("summer", message);
            return false;
        }
    }

    @Override
    public boolean isOpenJuvenilesModelSwitchDataSaveValue() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar");
        if (implMethod != null) {
            // The Boolean result is unboxed, so the implementation must return a non-null value
            // here, as in every boolean method of this class.
            return (Boolean)implMethod.invoke("isOpenJuvenilesModelSwitchDataSaveValue", 582647582, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine implements !!!!!!!!!!";
            Log.e("summer", message);
            return false;
        }
    }

    @Override
    public boolean getJuvenilesModelSwitchDataSaveValueByCalcute() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar");
        if (implMethod != null) {
            // Another no-argument boolean query with its own name and id; it reaches the same
            // implementation object as the other queries.
            return (Boolean)implMethod.invoke("getJuvenilesModelSwitchDataSaveValueByCalcute", 1866217374, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine implements !!!!!!!!!!";
            Log.e("summer", message);
            return false;
        }
    }

    @Override
    public boolean isOpenJuvenilesModel() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar");
        if (implMethod != null) {
            // Falls back to false like the rest, so with nothing registered the model reads as not
            // open.
            return (Boolean)implMethod.invoke("isOpenJuvenilesModel", -883770280, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine implements !!!!!!!!!!";
            Log.e("summer", message);
            return false;
        }
    }

    @Override
    public void setOpenJuvenilesModelSwitchDataSaveValue(boolean value) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar");
        if (implMethod != null) {
            // value is boxed to Boolean. If no implementation is registered for either call, a
            // value set here is lost, and isOpenJuvenilesModelSwitchDataSaveValue still returns
            // false even after setting true.
            implMethod.invokeNoResult("setOpenJuvenilesModelSwitchDataSaveValue", -1796478870, new Object[]{value});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }

    @Override
    public boolean isShowJuvenilesSwitch() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar");
        if (implMethod != null) {
            // Unboxes a Boolean like the other queries and returns false on the fallback path.
            return (Boolean)implMethod.invoke("isShowJuvenilesSwitch", -795669806, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine implements !!!!!!!!!!";
            Log.e("summer", message);
            return false;
        }
    }

    @Override
    public boolean isOpenJuvenilesModelSwitchDataSave() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar");
        if (implMethod != null) {
            // Shares its name with the overload taking defaultValue; the two differ by id and by
            // whether an argument is sent.
            return (Boolean)implMethod.invoke("isOpenJuvenilesModelSwitchDataSave", 1967453715, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine implements !!!!!!!!!!";
            Log.e("summer", message);
            return false;
        }
    }

    @Override
    public boolean isPostJuvenilesModelSwitch() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar");
        if (implMethod != null) {
            // Same pattern as the other no-argument queries, with its own name and id.
            return (Boolean)implMethod.invoke("isPostJuvenilesModelSwitch", -1248810750, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine implements !!!!!!!!!!";
            Log.e("summer", message);
            return false;
        }
    }

    @Override
    public boolean isOpenJuvenilesModelSwitchDataSave(boolean defaultValue) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar");
        if (implMethod != null) {
            // defaultValue is forwarded boxed as Boolean, but the fallback ignores it and returns
            // false, so with no implementation passing true still yields false.
            return (Boolean)implMethod.invoke("isOpenJuvenilesModelSwitchDataSave", 1418260119, new Object[]{defaultValue});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine implements !!!!!!!!!!";
            Log.e("summer", message);
            return false;
        }
    }
}

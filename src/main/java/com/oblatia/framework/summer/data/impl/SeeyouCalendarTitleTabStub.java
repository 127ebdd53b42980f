/*
 * Forwards the two title-tab calls of a calendar protocol interface to the implementation
 * registered under the key ending in the name getValue returns. Both methods are void and pass the
 * activity plus two ints, boxed to Integer, through invokeNoResult. With no implementation
 * registered, they only log.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class SeeyouCalendarTitleTabStub extends BaseImpl implements com.quavolix.calendar.procotol.SeeyouCalendarTitleTabStub {
    public SeeyouCalendarTitleTabStub() {
    }

    @Override
    public String getValue() {
        return "CalendarTitleTab";
    }

    @Override
    public void changeMode(Activity activity, int mode, int position) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarTitleTab");
        if (implMethod != null) {
            implMethod.invokeNoResult("changeMode", 714922274, new Object[]{activity, mode, position});
        } else {
            String message = "not found com.quavolix.calendar.procotol.SeeyouCalendarTitleTabStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }

    @Override
    public void pregnancyToMother(Activity activity, int mode, int position) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarTitleTab");
        if (implMethod != null) {
            // Uses the same argument layout as changeMode but a different name and id, so those,
            // not the arguments, separate the two calls.
            implMethod.invokeNoResult("pregnancyToMother", -1597070806, new Object[]{activity, mode, position});
        } else {
            String message = "not found com.quavolix.calendar.procotol.SeeyouCalendarTitleTabStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }
}

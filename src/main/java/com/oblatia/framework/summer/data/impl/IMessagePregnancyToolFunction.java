/*
 * Relays show48HourSpaceDialog to the class looked up under the MessageFunctionImp name, fetching
 * it from ProtocolInterpreter's default instance on each call and passing the activity through
 * invoke. If no such class is found, it logs under the "summer" tag and answers false.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class IMessagePregnancyToolFunction extends BaseImpl implements com.quavolix.calendar.ovulatepaper.controll.IMessagePregnancyToolFunction {

    @Override
    public String getValue() {
        return "MessageFunctionImp";
    }

    @Override
    public boolean show48HourSpaceDialog(Activity activity) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (invoker != null) {
            // The boolean cast unboxes invoke's result, so a null return from the target would
            // throw.
            return (boolean) invoker.invoke("show48HourSpaceDialog", -938568106,activity);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.ovulatepaper.controll.IMessagePregnancyToolFunction implements !!!!!!!!!!");
        }
        return false;
    }
}

/*
 * Implements the RN protocol by forwarding each call to the method object found under
 * "com.oblatia.framework.summer.data.method.RnProtocolImpl". Each method sends its name, a fixed
 * integer and its arguments to invoke or invokeNoResult and casts any result back. A failed lookup
 * logs under "summer" and yields null, 0 or no action. Nothing is cached, so every call looks the
 * target up again.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.producer.Producer;

import org.json.JSONObject;

public class RnProtocol extends BaseImpl implements com.oblatia.framework.ui.protocol.RnProtocol{
    /**
     * This key matches the last segment of the lookup name used below, which is why it differs
     * from the class name.
     */
    @Override
    public String getValue() {
        return "RnProtocolImpl";
    }

    @Override
    public String getRnModuleName(Activity activity) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.RnProtocolImpl");
        if(method != null) {
            // The cast to String throws ClassCastException if the handler returns another type.
            // Null passes through unchanged.
            return (String)method.invoke("getRnModuleName", -1913141674, activity);
        }
        Log.e("summer","not found com.oblatia.framework.ui.protocol.RnProtocol implements !!!!!!!!!!");
        return null;
    }

    @Override
    public int getSkinColor(int colorId) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.RnProtocolImpl");
        if(method != null) {
            // Gives 0 on a miss, so a missing target shows up as color value 0, not as an error.
            return (int)method.invoke("getSkinColor", 273059451, colorId);
        }
        Log.e("summer","not found com.oblatia.framework.ui.protocol.RnProtocol implements !!!!!!!!!!");
        return 0;
    }

    @Override
    public void jumpRn(String name, JSONObject params) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.RnProtocolImpl");
        if(method != null) {
            method.invokeNoResult("jumpRn", -1900002146, name, params);
        } else {
            Log.e("summer","not found com.oblatia.framework.ui.protocol.RnProtocol implements !!!!!!!!!!");
        }
    }

    /**
     * The listener is handed to the target, which is the only thing that can call it. With no
     * target registered, the listener is never notified.
     */
    @Override
    public void prefetch(String name, Producer.ProducerListener listener) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.RnProtocolImpl");
        if(method != null) {
            method.invokeNoResult("prefetch", 68996301, name, listener);
        } else {
            Log.e("summer","not found com.oblatia.framework.ui.protocol.RnProtocol implements !!!!!!!!!!");
        }
    }

    /**
     * The three arguments are forwarded in the order module, event, data. The JSONObject is passed
     * by reference, not copied.
     */
    @Override
    public void sendEvent(String module, String event, JSONObject data) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.RnProtocolImpl");
        if(method != null) {
            method.invokeNoResult("sendEvent", 2091750129, module, event, data);
        } else {
            Log.e("summer","not found com.oblatia.framework.ui.protocol.RnProtocol implements !!!!!!!!!!");
        }
    }

    @Override
    public void skinInit() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.RnProtocolImpl");
        if(method != null) {
            method.invokeNoResult("skinInit", 2143270957);
        } else {
            Log.e("summer","not found com.oblatia.framework.ui.protocol.RnProtocol implements !!!!!!!!!!");
        }
    }
}

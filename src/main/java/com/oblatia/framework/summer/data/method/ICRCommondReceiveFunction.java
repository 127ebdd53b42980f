/*
 * Exposes one method of ICRCommondReceiverStub, handleCREnable, through invokeNoResult. invoke and
 * invokeT have no cases and always log and return null. setImpl may replace the held stub.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.util.Log;

import com.quavolix.crsdk.protocol.ICRCommondReceiverStub;
import com.oblatia.framework.summer.BaseMethod;

public class ICRCommondReceiveFunction extends BaseMethod {
    private ICRCommondReceiverStub impl = new ICRCommondReceiverStub();

    @Override
    public Object invoke(String methodName, int hashCode, Object... args) {
        // Only the default branch exists, so every code lands here and gets null.
        switch(hashCode) {
            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.quavolix.crsdk.protocol.ICRCommondReceiverStub$" + methodName + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int hashCode, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.crsdk.protocol.ICRCommondReceiverStub$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int hashCode, Object... args) {
        switch(hashCode) {
            case 785249712:
                // handleCREnable takes the Activity first and an Integer second; a missing second
                // element throws ArrayIndexOutOfBoundsException.
                impl.handleCREnable((Activity) args[0], (Integer) args[1]);
                break;
            default:
                Log.e("summer", "not found implements method com.quavolix.crsdk.protocol.ICRCommondReceiverStub$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public Class getImplClass() {
        return ICRCommondReceiverStub.class;
    }

    @Override
    public void setImpl(Object _impl) {
        // Null and foreign objects fail instanceof and leave impl unchanged.
        if (_impl instanceof ICRCommondReceiverStub){
            this.impl = (ICRCommondReceiverStub)_impl;
        }
    }
}

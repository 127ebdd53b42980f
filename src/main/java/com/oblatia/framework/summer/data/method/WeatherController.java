/*
 * Routes a single value call and a single void call to a WeatherControllerImpl. invoke answers one
 * flag with getABToolString, and invokeNoResult answers one flag with starLocation. Every other
 * flag, and every invokeT call, only logs an error under "summer", with null returned where a
 * result is expected.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.stub.tools.WeatherControllerImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.base.VelmefenActivity;

public class WeatherController extends BaseMethod {
    private WeatherControllerImpl impl = new WeatherControllerImpl();

    @Override
    public Class getImplClass() {
        return WeatherControllerImpl.class;
    }

    @Override
    public Object invoke(String methodName, int flag, Object... args) {
        // flag identifies which impl method to call
        if (flag == 268128544) {
            // Only flag 268128544 returns a value here. Any other flag falls through to the log
            // and null.
            return impl.getABToolString();
        }

        // A null methodName throws NullPointerException at this dereference.
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.stub.tools.WeatherControllerImpl$"+methodName+"\"   !!!!!!!!!!!!!!");

        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // A null or differently typed object leaves the existing impl unchanged.
        if (impl instanceof WeatherControllerImpl) {
            this.impl = (WeatherControllerImpl) impl;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int flag, Object... args) {
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.stub.tools.WeatherControllerImpl$"+methodName+"\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int flag, Object... args) {
        if (flag == -1506927589) {
            // args[0] must be a VelmefenActivity; any other Activity throws ClassCastException.
            impl.starLocation((VelmefenActivity) args[0]);
        }else{
             // Reached for every flag except -1506927589.
             Log.e("summer","not found implements method com.velmefen.seeyou.protocol.stub.tools.WeatherControllerImpl$"+methodName+"\"   !!!!!!!!!!!!!!");
        }
    }


}

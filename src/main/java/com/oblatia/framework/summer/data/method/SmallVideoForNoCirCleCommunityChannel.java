/*
 * Exposes SmallVideoForNoCircleCommunity only through void calls. invokeNoResult handles four
 * flags that add or remove a publish listener, open a small video, or retry a publish. invoke and
 * invokeT have no branches, so they always log an error under "summer" and return null. The target
 * starts as a new instance and can be replaced through setImpl.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.util.Log;

import com.velmefen.seeyou.protocol.nocirclecommunity.SmallVideoForNoCircleCommunity;
import com.oblatia.framework.summer.BaseMethod;

import home.callback.DataCallback;

public class SmallVideoForNoCirCleCommunityChannel extends BaseMethod {
    private SmallVideoForNoCircleCommunity impl = new SmallVideoForNoCircleCommunity();

    @Override
    public Class getImplClass() {
        return SmallVideoForNoCircleCommunity.class;
    }

    @Override
    public Object invoke(String methodName, int flag, Object... args) {

        // No flag is handled in invoke, so every call ends in this log and a null result. A null
        // methodName throws here instead.
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.nocirclecommunity.SmallVideoForNoCircleCommunity$"+methodName+"\"   !!!!!!!!!!!!!!");

        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // A null or differently typed object is ignored, and the current instance remains.
        if (impl instanceof SmallVideoForNoCircleCommunity) {
            this.impl = (SmallVideoForNoCircleCommunity)impl;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int flag, Object... args) {
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.nocirclecommunity.SmallVideoForNoCircleCommunity$"+methodName+"\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int flag, Object... args) {
        // flag identifies which impl method to call
        if (flag == -1506773518) {
            // Both the remove and add branches take a DataCallback from args[0]. Any other type
            // throws ClassCastException.
            impl.removeSmallVideoPublishListener((DataCallback) args[0]);
        }else if (flag == -745508721) {
            impl.addSmallVideoPublishListener((DataCallback) args[0]);
        }else if (flag == 273875073) {
            // This branch needs five arguments in order: a String, an Activity, an Integer, then
            // two Strings.
            impl.startOpenSmallVideo((String) args[0],(Activity) args[1],(Integer) args[2],(String) args[3],(String) args[4]);
        }else if (flag == 1370899783) {
            impl.retryPublish();
        }else{
             // Unknown flags only log; the caller receives no other sign that nothing ran.
             Log.e("summer","not found implements method com.velmefen.seeyou.protocol.nocirclecommunity.SmallVideoForNoCircleCommunity$"+methodName+"\"   !!!!!!!!!!!!!!");
        }
    }

}

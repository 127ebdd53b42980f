/*
 * Routes coded calls to CRCommonImp: invoke returns the results of acceptFirstStartApp and
 * getLocation, while invokeNoResult forwards the ad jump, a city id, the video screen-mode calls
 * and fragment-change callback registration. invokeT matches nothing, and setImpl can replace the
 * held impl.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.velmefen.seeyou.protocol.CRCommonImp;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.BaseMethod;

import callback.ResultCallback;

public class ICRCommonFunction extends BaseMethod {
    private CRCommonImp impl = new CRCommonImp();

    @Override
    public Object invoke(String methodName, int hashCode, Object... args) {
        switch(hashCode) {
            case -1231832825:
                return impl.acceptFirstStartApp();
            case -316023509:
                return impl.getLocation();
            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.CRCommonImp$" + methodName + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int hashCode, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.CRCommonImp$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int hashCode, Object... args) {
        switch(hashCode) {
            // This code also selects handleADJump, with the same argument types, in
            // IAppMessageFunction.
            case -2137329157:
                impl.handleADJump((Context) args[0], (CRModel) args[1]);
                break;
            case -1915022661:
                impl.sendCityId((String) args[0]);
                break;
            case -1003058473:
                // onVideoFullScreen and onVideoNormalScreen take no arguments, so args is not read
                // for either.
                impl.onVideoFullScreen();
                break;
            case -195480529:
                impl.onVideoNormalScreen();
                break;
            case 619153812:
                // Registration and its removal below both go through invokeNoResult with one
                // ResultCallback argument, each under its own code.
                impl.registerFragmentChange((ResultCallback) args[0]);
                break;
            case 1186975693:
                impl.unRegisterFragmentChange((ResultCallback) args[0]);
                break;
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.CRCommonImp$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public Class getImplClass() {
        return CRCommonImp.class;
    }

    @Override
    public void setImpl(Object _impl) {
        if (_impl instanceof CRCommonImp){
            this.impl = (CRCommonImp)_impl;
        }
    }
}

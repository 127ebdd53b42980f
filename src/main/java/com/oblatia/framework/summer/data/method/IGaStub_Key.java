/*
 * Forwards int-keyed calls to a GaStubImpl. invoke returns one of two identifier getters,
 * invokeNoResult passes a HashMap to onGps, and invokeT never dispatches. Unmatched keys log an
 * error with methodName, and setImpl swaps the target only for a GaStubImpl.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.GaStubImpl;
import com.oblatia.framework.summer.BaseMethod;

public class IGaStub_Key extends BaseMethod {
    private GaStubImpl impl = new GaStubImpl();
    @Override
    public Class getImplClass() {
        return GaStubImpl.class;
    }


    @Override
    public Object invoke(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            // These keys read no arguments, so the objects array may be empty.
            case -489715309:
                return impl.getAppsFlyerId();
            case -512209544:
                return impl.getFirebaseId();
        }
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.GaStubImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            case -2103221867:
                // The raw HashMap cast checks only the outer type; the types of the map's entries
                // are not verified here.
                impl.onGps((java.util.HashMap) objects[0]);
                return;
        }
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.GaStubImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public <T> T invokeT(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.GaStubImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object obj) {
        if(obj instanceof GaStubImpl) {
            impl = (GaStubImpl) obj;
        }
    }
}

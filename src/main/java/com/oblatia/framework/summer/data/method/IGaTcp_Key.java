/*
 * Routes int-keyed calls to a GaTcpImpl. invoke covers a status getter, an update check and a
 * String upload that returns a result. invokeNoResult covers an upload that reports through a
 * TcpResultListener, and invokeT logs and returns null for every key. setImpl can replace the
 * target with another GaTcpImpl.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.common.apm.GaTcpImpl;
import com.oblatia.framework.summer.BaseMethod;

public class IGaTcp_Key extends BaseMethod {
    private GaTcpImpl impl = new GaTcpImpl();
    @Override
    public Class getImplClass() {
        return GaTcpImpl.class;
    }


    @Override
    public Object invoke(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            case 1581697979:
                return impl.getSocketStatus();
            case 1885437087:
                // Only the first element is read, and it must be a String or null. The upload's
                // return value is passed back to the caller as Object.
                return impl.onUploadByTcp((java.lang.String) objects[0]);
            case -1563556800:
                return impl.isAppUpdate();
        }
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.oblatia.common.apm.GaTcpImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            case 2007732571:
                // The listener at position 1 is handed on as given; this dispatcher does not wait
                // for its callbacks or inspect them.
                impl.onUploadGaByTcp((java.lang.String) objects[0],(com.oblatia.framework.statistics.TcpResultListener) objects[1]);
                return;
        }
        Log.e("summer", "not found implements method com.oblatia.common.apm.GaTcpImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public <T> T invokeT(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.oblatia.common.apm.GaTcpImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object obj) {
        if(obj instanceof GaTcpImpl) {
            impl = (GaTcpImpl) obj;
        }
    }
}

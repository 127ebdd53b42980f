/*
 * Exposes an APM dependency object through BaseMethod's coded calls: invoke covers five
 * no-argument getters, invokeNoResult covers postZip, and invokeT matches nothing. The held impl
 * starts as a new instance, and setImpl may replace it with one of the same type.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.common.apm.push.PushCallback;

import java.io.File;

public class IApmDepend_Key extends com.oblatia.framework.summer.BaseMethod {
    private com.oblatia.framework.ui.apm.ApmDependImpl impl = new com.oblatia.framework.ui.apm.ApmDependImpl();

    @Override
    public Object invoke(String methodName, int hashCode, Object... args) {
        // None of these getters takes arguments, so args is not read and may be empty.
        switch(hashCode) {
            case -1249348326:
                return impl.getUid();
            case -889252763:
                return impl.isProduct();
            case 338302657:
                return impl.getClient();
            case 1396396691:
                return impl.getPlatFormAppId();
            case 1988391289:
                return impl.getContext();
            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.oblatia.framework.ui.apm.ApmDependImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int hashCode, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.oblatia.framework.ui.apm.ApmDependImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int hashCode, Object... args) {
        switch(hashCode) {
            case 292875313:
                // postZip needs the File first and the PushCallback second; a swapped pair fails
                // the first cast with ClassCastException.
                impl.postZip((File) args[0], (PushCallback) args[1]);
                break;
            default:
                Log.e("summer", "not found implements method com.oblatia.framework.ui.apm.ApmDependImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public Class getImplClass() {
        return com.oblatia.framework.ui.apm.ApmDependImpl.class;
    }

    @Override
    public void setImpl(Object _impl) {
        // A null or foreign object leaves the current impl in place.
        if (_impl instanceof com.oblatia.framework.ui.apm.ApmDependImpl){
            this.impl = (com.oblatia.framework.ui.apm.ApmDependImpl)_impl;
        }
    }
}

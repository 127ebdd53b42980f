/*
 * Exposes two no-argument, value-returning methods of AppMessageImpl, isShowPersionPage and
 * getCLang, through coded calls. invokeNoResult and invokeT have no cases, so every call through
 * them only logs.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.AppMessageImpl;
import com.oblatia.framework.summer.BaseMethod;

public class IAppToMessageFunction extends BaseMethod {
    private AppMessageImpl impl = new AppMessageImpl();

    @Override
    public Object invoke(String methodName, int hashCode, Object... args) {
        switch(hashCode) {
            case 1542587706:
                return impl.isShowPersionPage();
            case 1949614907:
                return impl.getCLang();
            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.AppMessageImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int hashCode, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.AppMessageImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int hashCode, Object... args) {
        // Only the default branch exists: whatever the code, nothing is called and the method name
        // is logged under "summer".
        switch(hashCode) {
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.AppMessageImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public Class getImplClass() {
        return AppMessageImpl.class;
    }

    @Override
    public void setImpl(Object _impl) {
        // Only an AppMessageImpl or a subtype replaces impl; anything else is ignored.
        if (_impl instanceof AppMessageImpl){
            this.impl = (AppMessageImpl)_impl;
        }
    }
}

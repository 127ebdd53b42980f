/*
 * Bridges one yes/no query from an app-level interface to an implementation looked up by its fully
 * qualified name, and returns that implementation's answer when the lookup succeeds.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * Forwards the privacy consent check to the implementation registered under "PrivacyPolicyStub";
 * without one, consent reads as not given.
 */
public class IPrivacyPolicyStub extends BaseImpl implements com.oblatia.app.aspectj.IPrivacyPolicyStub {
    @Override
    public String getValue() {
        return "PrivacyPolicyStub";
    }

    @Override
    public boolean isAcceptFirstStartApp() {
        BaseMethod mtd = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PrivacyPolicyStub");
        if (mtd != null) {
            // The cast to java.lang.Boolean is then unboxed to the boolean return type. A null
            // answer from the implementation would throw NullPointerException here instead of
            // becoming false.
            return (java.lang.Boolean) mtd.invoke("isAcceptFirstStartApp", 968327037);
        } else {
            Log.e("summer", "not found com.oblatia.app.aspectj.IPrivacyPolicyStub implements !!!!!!!!!!");
        }
        return false;
    }
}

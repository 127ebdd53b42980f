/*
 * Maps two keys in invoke to the language checks isEnglish and isChinese on a wrapped protocol
 * instance. invokeT and invokeNoResult have no cases, so any call to them only logs a miss. This
 * class shares its simple name with the class it wraps, so the wrapped type is always written
 * fully qualified.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;

public class CurrentLangProtocol extends BaseMethod {

    /**
     * Must be fully qualified: the unqualified name would refer to this class itself.
     */
    private com.velmefen.seeyou.protocol.CurrentLangProtocol impl;

    public CurrentLangProtocol() {
        impl = new com.velmefen.seeyou.protocol.CurrentLangProtocol();
    }

    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.protocol.CurrentLangProtocol.class;
    }

    @Override
    public <T> T invokeT(String functionName, int methodType, Object... params) {
        functionName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.CurrentLangProtocol$" + functionName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String functionName, int methodType, Object... params) {
        // Handles no keys, so every call here is a logged miss.
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.CurrentLangProtocol$" + functionName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public Object invoke(String functionName, int methodType, Object... params) {
        // Neither case reads params, so any array is accepted. An unmatched key returns null after
        // logging.
        switch (methodType) {
            case 2111431142:
                return impl.isEnglish();
            case 166551651:
                return impl.isChinese();
            default:
                functionName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.CurrentLangProtocol$" + functionName + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    @Override
    public void setImpl(Object impl) {
        // Only an instance of the wrapped type is stored; null or other objects leave impl
        // unchanged.
        if (impl instanceof com.velmefen.seeyou.protocol.CurrentLangProtocol)
            this.impl = (com.velmefen.seeyou.protocol.CurrentLangProtocol) impl;
    }

}

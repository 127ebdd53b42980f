/*
 * Dispatches seven action keys through invokeNoResult and one result key through invoke, all to a
 * single wrapped DevelopKitProtocol instance. Only postIOInfo takes an argument, a String at index
 * 0; every other target takes none, so the argument array is ignored for them. The wrapped
 * instance is created in the constructor and can be swapped with setImpl. invokeT has no cases.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;

/**
 * Routes calls by integer key to com.velmefen.seeyou.protocol.DevelopKitProtocol.
 */
public class DevelopKitProtocol extends BaseMethod {

    public DevelopKitProtocol() {
        impl = new com.velmefen.seeyou.protocol.DevelopKitProtocol();
    }

    /**
     * Declared after the constructor but assigned in it, so it is set before any dispatch method
     * can run.
     */
    private com.velmefen.seeyou.protocol.DevelopKitProtocol impl;

    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.protocol.DevelopKitProtocol.class;
    }

    @Override
    public <T> T invokeT(String functionName, int methodType, Object... params) {
        functionName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.DevelopKitProtocol$" + functionName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String functionName, int methodType, Object... params) {
        // Cases are listed in no sorted order, which does not affect matching.
        switch (methodType) {
            case -593085656:
                impl.resetBBJToolTipShownState();
                return;
            case 166758773:
                // The only key here that reads params. A non-String element throws
                // ClassCastException, while a null passes through to impl.
                impl.postIOInfo((String) params[0]);
                return;
            case -988966662:
                impl.handleCREnable();
                return;
            case -1422466577:
                impl.testTcp();
                return;
            case 1506783441:
                impl.setBabyGenderUnknown();
                return;
            case -386472136:
                impl.clearPeriodData();
                return;
            case 1656370361:
                impl.controlInviteComment();
                return;
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.DevelopKitProtocol$" + functionName + "\"   !!!!!!!!!!!!!!");
                return;
        }
    }

    @Override
    public Object invoke(String functionName, int methodType, Object... params) {
        // getDoorInfoFragment is the only result key; everything else returns null after logging.
        switch (methodType) {
            case 1288890210:
                return impl.getDoorInfoFragment();
            default:
                functionName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.DevelopKitProtocol$" + functionName + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    @Override
    public void setImpl(Object impl) {
        // Replaces impl only with the wrapped protocol type; anything else is ignored silently.
        if (impl instanceof com.velmefen.seeyou.protocol.DevelopKitProtocol)
            this.impl = (com.velmefen.seeyou.protocol.DevelopKitProtocol) impl;
    }


}

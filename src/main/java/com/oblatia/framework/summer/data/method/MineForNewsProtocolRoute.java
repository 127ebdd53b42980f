/*
 * Binds a news-side protocol to the summer id dispatch, with one wired id: a value-returning check
 * routed through invoke. invokeNoResult and invokeT have no cases, so each call to them logs an
 * error and does nothing else.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.routeimpl.MineForNewsProtocol;
import com.oblatia.framework.summer.BaseMethod;

/**
 * Dispatches summer calls by method id to MineForNewsProtocol.
 */
public class MineForNewsProtocolRoute extends BaseMethod {
    /**
     * Built in the constructor and replaceable only through setImpl.
     */
    private MineForNewsProtocol impl;

    public MineForNewsProtocolRoute() {
        impl = new  MineForNewsProtocol();
    }

    @Override
    public Class getImplClass() {
        return MineForNewsProtocol.class;
    }

    @Override
    public Object invoke(String methodName, int methodId, Object... args) {
        switch (methodId) {
            case 1149061672:
                // The check takes no arguments, so args is not read.
                return impl.isOpenPersonalRecommend();

            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.routeimpl.MineForNewsProtocol$" +methodName+"\"   !!!!!!!!!!!!!!");
                break;
        }
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int methodId, Object... args) {
        // The switch holds only default, so every id lands in the log branch.
        switch (methodId) {
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.routeimpl.MineForNewsProtocol$" +methodName+"\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public void setImpl(Object o) {
        // Objects of any other type leave the current instance in place.
        if (o instanceof MineForNewsProtocol) {
            this.impl = (MineForNewsProtocol) o;
        }
    }
    @Override
    public <T> T invokeT(String methodName, int methodId, Object... args) {
        // Logs and returns null for every id.
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.routeimpl.MineForNewsProtocol$" +methodName+"\"   !!!!!!!!!!!!!!");
    return null;
    }
}

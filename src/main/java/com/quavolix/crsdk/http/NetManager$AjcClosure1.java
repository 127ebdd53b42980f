/*
 * AspectJ around-closure holding the NetManager, OkHttpClient, Request and JoinPoint in its state
 * array. When run, it creates the OkHttp Call through newCall_aroundBody0.
 */
package com.quavolix.crsdk.http;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NetManager$AjcClosure1 extends AroundClosure {
    public NetManager$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object manager = state[0];
        Object client = state[1];
        Object request = state[2];
        Object[] currentState = this.state;
        // Indexes must match the array built in NetManager.callOkHttp. The args passed to run are
        // not read.
        return NetManager.newCall_aroundBody0((NetManager) manager, (OkHttpClient) client, (Request) request, (JoinPoint) currentState[3]);
    }
}

/*
 * Holds a deferred Context.getSystemService call for AspectJ around advice: run ignores args and
 * replays context, service name and join point from state, in that slot order.
 */
package com.oblatia.common.apm.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConnectivityServiceClosure extends AroundClosure {
    public ConnectivityServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return NetworkUtil.lookupConnectivityService((Context) closureState[0], (String) closureState[1], (JoinPoint) closureState[2]);
    }
}

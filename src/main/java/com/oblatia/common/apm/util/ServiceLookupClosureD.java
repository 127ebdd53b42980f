/*
 * Lets advice replay the connectivity lookup in NetworkUtil.isWifiReady: run ignores args and
 * passes context, service name, join point to lookupWifiService.
 */
package com.oblatia.common.apm.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceLookupClosureD extends AroundClosure {
    public ServiceLookupClosureD(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return NetworkUtil.lookupWifiService((Context) closureState[0], (String) closureState[1], (JoinPoint) closureState[2]);
    }
}

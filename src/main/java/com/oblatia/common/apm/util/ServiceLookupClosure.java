/*
 * Lets advice replay the phone-service lookup in NetworkUtil.getSimOperatorName: run ignores args
 * and passes context, service name, join point to lookupTelephonyService.
 */
package com.oblatia.common.apm.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceLookupClosure extends AroundClosure {
    public ServiceLookupClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return NetworkUtil.lookupTelephonyService((Context) closureState[0], (String) closureState[1], (JoinPoint) closureState[2]);
    }
}

/*
 * Lets advice replay the phone-service lookup in NetworkUtil.getNetworkType: run ignores args and
 * passes state slots context, service name, join point to lookupPhoneService.
 */
package com.oblatia.common.apm.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneServiceLookupClosure extends AroundClosure {
    public PhoneServiceLookupClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return NetworkUtil.lookupPhoneService((Context) closureState[0], (String) closureState[1], (JoinPoint) closureState[2]);
    }
}

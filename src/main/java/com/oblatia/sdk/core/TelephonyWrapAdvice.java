package com.oblatia.sdk.core;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for a TelephonyManager call. The body's result is returned through
 * Conversions.intObject.
 */
public class TelephonyWrapAdvice extends AroundClosure {
    public TelephonyWrapAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return org.aspectj.runtime.internal.Conversions.intObject(NetworkUtils.telephonyWrapAroundBody((TelephonyManager) state[0], (JoinPoint) state[1]));
    }
}

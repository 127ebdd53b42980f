package com.oblatia.sdk.core;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure that rebuilds the TelephonyManager and JoinPoint from state and runs the call
 * body.
 */
public class TelephonyCallAdvice extends AroundClosure {
    public TelephonyCallAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return NetworkUtils.telephonyCallAroundBody((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}

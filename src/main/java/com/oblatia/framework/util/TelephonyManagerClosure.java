/*
 * Lets an AspectJ around advice defer a TelephonyManager call. run takes the manager and join
 * point from slots 0 and 1 of the constructor's state array, forwards them to
 * ChannelUtil.getSimOperatorNameAdvice and returns its result.
 */
package com.oblatia.framework.util;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that runs the original ChannelUtil.getSimOperatorNameAdvice call.
 */
public class TelephonyManagerClosure extends AroundClosure {
    public TelephonyManagerClosure(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] allState) {
        Object[] this_state = this.state;
        Object this_manager = this_state[0]; // manager:TelephonyManager
        Object this_aspectJ_JoinPoint = this_state[1]; // aspectJ_JoinPoint:JoinPoint

        return ChannelUtil.getSimOperatorNameAdvice((android.telephony.TelephonyManager) this_manager, (org.aspectj.lang.JoinPoint) this_aspectJ_JoinPoint);
    }
}

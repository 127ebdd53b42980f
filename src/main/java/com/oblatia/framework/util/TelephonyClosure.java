/*
 * Around-closure whose run ignores its arguments and passes the stored TelephonyManager and join
 * point to ChannelUtil.getSimOperatorAdvice, returning that result.
 */
package com.oblatia.framework.util;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TelephonyClosure extends AroundClosure {
    public TelephonyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state = this.state;
        return ChannelUtil.getSimOperatorAdvice((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}

/*
 * AspectJ around-closure that passes the stored TelephonyManager and JoinPoint to
 * NetworkUtils.getNetworkType and boxes the int result with Conversions.intObject, because run
 * must return an Object.
 */
package com.oblatia.app.common.util;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TelephonyClosure extends AroundClosure {
    public TelephonyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.intObject(NetworkUtils.getNetworkType((TelephonyManager)state[0], (JoinPoint)state[1]));
    }
}

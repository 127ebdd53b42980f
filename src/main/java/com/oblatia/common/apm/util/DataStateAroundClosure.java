/*
 * Lets advice replay the first getDataState read in NetworkUtil.isWifiReady; the int result is
 * boxed with Conversions.intObject because run returns Object, and the caller unboxes it with
 * Conversions.intValue.
 */
package com.oblatia.common.apm.util;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DataStateAroundClosure extends AroundClosure {
    public DataStateAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return Conversions.intObject(NetworkUtil.getDataStateGsm((TelephonyManager) closureState[0], (JoinPoint) closureState[1]));
    }
}

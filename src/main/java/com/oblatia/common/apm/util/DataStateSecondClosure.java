/*
 * Lets advice replay the second getDataState read in NetworkUtil.isWifiReady; the int is boxed
 * with Conversions.intObject because run returns Object, and the caller unboxes it again.
 */
package com.oblatia.common.apm.util;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DataStateSecondClosure extends AroundClosure {
    public DataStateSecondClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return Conversions.intObject(NetworkUtil.getDataStateWifi((TelephonyManager) closureState[0], (JoinPoint) closureState[1]));
    }
}

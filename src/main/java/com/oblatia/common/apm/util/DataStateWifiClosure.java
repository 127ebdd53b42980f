/*
 * Deferred data-state query for around advice: run ignores args, passes state slots telephony
 * manager and join point on, and returns the helper's result unboxed.
 */
package com.oblatia.common.apm.util;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DataStateWifiClosure extends AroundClosure {
    public DataStateWifiClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return NetworkQueryHelper.queryDataStateWifi((TelephonyManager) closureState[0], (JoinPoint) closureState[1]);
    }
}

/*
 * Deferred network-type query for around advice: run ignores args, hands state slots telephony
 * manager and join point to NetworkQueryHelper.queryNetworkType, returning its result as is.
 */
package com.oblatia.common.apm.util;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NetworkTypeClosure extends AroundClosure {
    public NetworkTypeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return NetworkQueryHelper.queryNetworkType((TelephonyManager) closureState[0], (JoinPoint) closureState[1]);
    }
}

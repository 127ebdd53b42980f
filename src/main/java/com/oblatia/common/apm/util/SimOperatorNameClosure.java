/*
 * Lets advice replay getSimOperatorName in NetworkUtil.getSimOperatorName: run ignores args and
 * passes state slots telephony manager then join point to getSimOperatorNameInternal.
 */
package com.oblatia.common.apm.util;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SimOperatorNameClosure extends AroundClosure {
    public SimOperatorNameClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return NetworkUtil.getSimOperatorNameInternal((TelephonyManager) closureState[0], (JoinPoint) closureState[1]);
    }
}

/*
 * Lets advice replay the phone-service lookup in NetworkUtil.isWifiReady: run ignores args and
 * passes context, service name, join point to lookupActivityService.
 */
package com.oblatia.common.apm.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WifiServiceClosure extends AroundClosure {
    public WifiServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return NetworkUtil.lookupActivityService((Context) closureState[0], (String) closureState[1], (JoinPoint) closureState[2]);
    }
}

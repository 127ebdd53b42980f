/*
 * Holds the state captured in DeviceInfoFiller.fillInfo for the IMSI lookup; run ignores its
 * arguments and passes state slots 0, 1 and 2 to getProvidersImsi.
 */
package com.oblatia.framework.ui.collect;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImsiClosure extends AroundClosure {
    public ImsiClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DeviceInfoFiller.getProvidersImsi((DeviceInfoFiller) state[0], (Context) state[1], (JoinPoint) state[2]);
    }
}

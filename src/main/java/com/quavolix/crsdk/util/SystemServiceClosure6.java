/*
 * Closure that isForeground(Context) passes to the location advice; run calls lookupSystemService6
 * with the context, service name and join point held in state.
 */
package com.quavolix.crsdk.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure6 extends AroundClosure {
    public SystemServiceClosure6(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CRSytemUtil.lookupSystemService6((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}

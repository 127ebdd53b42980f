/*
 * Deferred system-service call for around advice: run ignores args and passes state slots 0 to 2
 * (context, service name, join point) to NetworkQueryHelper.querySystemServiceC.
 */
package com.oblatia.common.apm.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextServiceClosureC extends AroundClosure {
    public ContextServiceClosureC(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return NetworkQueryHelper.querySystemServiceC((Context) closureState[0], (String) closureState[1], (JoinPoint) closureState[2]);
    }
}

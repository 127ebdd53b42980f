/*
 * Carries a Context, a String and an AspectJ join point taken around an intercepted call, and
 * passes them to NetworkUtils.contextStringGetAroundBody when run; run ignores its own arguments.
 */
package com.oblatia.sdk.core;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextStringGetAdvice extends AroundClosure {
    public ContextStringGetAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return NetworkUtils.contextStringGetAroundBody((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}

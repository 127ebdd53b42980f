/*
 * Wraps the arguments of an AspectJ around advice. When the advice proceeds, run takes the
 * Context, String and JoinPoint back out of the state array and passes them to
 * LocationUtil.contextLookupBody.
 */
package com.oblatia.framework.ui.utils;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextLookupClosure extends AroundClosure {
    public ContextLookupClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return LocationUtil.contextLookupBody((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}

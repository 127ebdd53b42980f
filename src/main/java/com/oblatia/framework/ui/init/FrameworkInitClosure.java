/*
 * Replays an AspectJ-advised getSystemService call. run ignores its argument, takes the Context
 * from slot 1 and the service Class from slot 2 of the stored state, and returns the service.
 */
package com.oblatia.framework.ui.init;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FrameworkInitClosure extends AroundClosure {
    public FrameworkInitClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The advised call itself: context.getSystemService(serviceClass).
        return ((Context) state[1]).getSystemService((Class<?>) state[2]);
    }
}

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
        // Ignores args and replays the captured state, expected in the order FrameworkInit,
        // Context, Class, JoinPoint.
        Object[] state = this.state;
        return FrameworkInit.aroundInit((FrameworkInit) state[0], (Context) state[1], (Class) state[2], (JoinPoint) state[3]);
    }
}

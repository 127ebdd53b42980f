/*
 * Around-closure that AudioFocusManager's constructor passes to the AspectjUtil aspect. run
 * ignores its arguments and unpacks the state array by fixed index, so the order manager, context,
 * service name, join point must match the constructor.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * getSystemService 调用的 AspectJ 环绕闭包
 */
public class SystemServiceClosure extends AroundClosure {
    public SystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        AudioFocusManager manager = (AudioFocusManager) state[0];
        Context ctx = (Context) state[1];
        String argument = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];

        return AudioFocusManager.invokeGetSystemService(manager, ctx, argument, joinPoint);
    }
}

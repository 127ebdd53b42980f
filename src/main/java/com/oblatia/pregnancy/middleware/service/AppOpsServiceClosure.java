/*
 * Lets AspectjUtil's location advice run the app-ops getSystemService lookup of isOpAllowed: the
 * state array is built there as context, service name, join point, and run forwards it to
 * wrapGetSystemServiceForOp.
 */
package com.oblatia.pregnancy.middleware.service;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure running the getSystemService call of MusicFloatingLayerService.isOpAllowed.
 */
public class AppOpsServiceClosure extends AroundClosure {

    public AppOpsServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        Context context = (Context) state[0];
        String name = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return MusicFloatingLayerService.wrapGetSystemServiceForOp(context, name, joinPoint);
    }
}

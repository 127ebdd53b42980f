/*
 * Its run() reads a Context, a service name and a JoinPoint from getState(), in the order
 * ViewUtil.getRealHeight stored them. It then performs the lookup through
 * ViewUtil.getSystemServiceAroundBody0. getRealHeight hands this closure to AspectjUtil.location.
 */
package com.quavolix.crsdk.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceLookupClosure1 extends AroundClosure{
    public ServiceLookupClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        Context arg0 = (Context) state[0];
        String arg1 = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return ViewUtil.getSystemServiceAroundBody0(arg0, arg1, joinPoint);
    }
}

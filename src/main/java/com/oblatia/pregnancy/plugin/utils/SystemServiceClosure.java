/*
 * Lets AspectJ around-advice invoke the deferred Context.getSystemService call by unpacking the
 * arguments captured at construction and forwarding them to ActivityUtils.getSystemService.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 织入的 getSystemService 调用所用的环绕闭包
 */
public class SystemServiceClosure extends AroundClosure {

    public SystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the constructor's array and ignores the run argument; the order must be context,
        // service name, join point.
        Object[] state = this.state;
        Context context = (Context) state[0];
        String name = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return ActivityUtils.getSystemService(context, name, joinPoint);
    }
}

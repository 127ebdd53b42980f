/*
 * Wraps a deferred getSystemService call as an AspectJ around-closure, whose run method unpacks
 * the stored arguments and forwards them to VolumeChangeObserver.getSystemService.
 */
package com.oblatia.period.base.observer;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 使用AOP为方法设置一个环绕通知的around closure
 */
public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        // The slot order (observer, context, service name, join point) must match the args array
        // built in the VolumeChangeObserver constructor, or a cast here throws ClassCastException.
        VolumeChangeObserver observer = (VolumeChangeObserver)state[0];
        Context context = (Context)state[1];
        String name = (String)state[2];
        JoinPoint joinPoint = (JoinPoint)state[3];
        return VolumeChangeObserver.getSystemService(observer, context, name, joinPoint);
    }
}

/*
 * AspectJ around closure that unpacks the four state slots ConfigChangeReceiver's constructor
 * stores (receiver, context, service name, join point). It passes them to
 * ConfigChangeReceiver.getSystemServiceAroundBody0 and returns the service it looks up. The slot
 * order must match the array built there.
 */
package com.oblatia.yunyu.home.baby.bbjtools.floatball;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {
    public SystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object[] objectsaroundBody0 = state;
        ConfigChangeReceiver configChangeReceiver = (ConfigChangeReceiver) objectsaroundBody0[0];
        Context context = (Context) objectsaroundBody0[1];
        String str = (String) objectsaroundBody0[2];
        JoinPoint joinPoint = (JoinPoint) objectsaroundBody0[3];
        return ConfigChangeReceiver.getSystemServiceAroundBody0(configChangeReceiver, context, str, joinPoint);
    }
}

/*
 * Carries the manager, Context, service name and join point for an AspectJ around advice. run
 * ignores its argument, unpacks the stored array by position and returns the result of
 * getSystemServiceBody.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {
    public SystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] closureState = this.state;
        return OvulateLightManager.getSystemServiceBody((OvulateLightManager) closureState[0],(Context) closureState[1],(String) closureState[2],(JoinPoint) closureState[3]);
    }
}

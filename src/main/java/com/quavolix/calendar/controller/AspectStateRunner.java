/*
 * An AspectJ around-closure that unpacks its captured state and passes it to
 * CalendarAspect.systemServiceCall. The state array must hold the aspect, the context, the service
 * name and the join point, in that order; any other order fails the casts.
 */
package com.quavolix.calendar.controller;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AspectStateRunner extends AroundClosure {
    public AspectStateRunner(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CalendarAspect target = (CalendarAspect) state[0];
        Context ctx = (Context) state[1];
        String serviceName = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];

        return CalendarAspect.systemServiceCall(target, ctx, serviceName, joinPoint);
    }
}

/*
 * Carries the context, service name and join point for the AspectJ advice in canDrawOverlays; run
 * unpacks them in that order and forwards them to CalendarSettings.systemService.
 */
package com.quavolix.calendar.controller;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {

    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return CalendarSettings.systemService((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}

package com.quavolix.calendar.controller;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure for CalendarController2's getSystemService call: runs the plain
 * context.getSystemService(name). The state array order is fixed: target, Context, String, JoinPoint.
 */
public class ControllerClosure extends AroundClosure {
    public ControllerClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        CalendarController2 thiso = (CalendarController2) state[0];
        Context arg0 = (Context) state[1];
        String arg1 = (String) state[2];
        JoinPoint arg2 = (JoinPoint) state[3];
        return arg0.getSystemService(arg1);
    }
}

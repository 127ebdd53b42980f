package com.quavolix.calendar.controller;

import android.content.Context;

import org.aspectj.lang.JoinPoint;

/**
 * Plain body of the advised getSystemService call that AspectStateRunner runs. The target and
 * joinPoint parameters are not read.
 */
public class CalendarAspect {

    static Object systemServiceCall(CalendarAspect target, Context ctx, String serviceName, JoinPoint joinPoint) {
        return ctx.getSystemService(serviceName);
    }
}

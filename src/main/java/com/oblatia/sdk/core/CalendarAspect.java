package com.oblatia.sdk.core;

import org.aspectj.lang.JoinPoint;

import java.text.SimpleDateFormat;

/**
 * Plain body of the advised SimpleDateFormat creation that StringClosureE runs. The joinPoint
 * parameter is not read.
 */
public class CalendarAspect {

    static SimpleDateFormat createDateFormat(String pattern, JoinPoint joinPoint) {
        return new SimpleDateFormat(pattern);
    }
}

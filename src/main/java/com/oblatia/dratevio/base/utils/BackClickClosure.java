package com.oblatia.dratevio.base.utils;

import android.content.Context;

import org.aspectj.lang.JoinPoint;

/**
 * Plain body of the advised system-service lookup that ContextAroundClosure runs. The joinPoint
 * parameter is not read.
 */
public class BackClickClosure {

    static Object invokeOriginal(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }
}

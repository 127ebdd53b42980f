package com.oblatia.app.common.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;

import java.text.DecimalFormat;

/**
 * Plain bodies of the advised calls that AvatarClickClosure and ContextAdviceProceed run: a
 * DecimalFormat made from a pattern and a system service looked up by name. The joinPoint
 * parameters are not read.
 */
public class ChatDataManager {

    static DecimalFormat aroundBodyWithString(String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    static Object aroundBodyWithContext(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }
}

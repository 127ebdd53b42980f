/*
 * An AspectJ around-closure whose run ignores its arguments and returns
 * ChatDataManager.aroundBodyWithContext called with the Context, String and JoinPoint stored in
 * state slots 0 to 2.
 */
package com.oblatia.app.common.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextAdviceProceed extends AroundClosure {

    public ContextAdviceProceed(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        return ChatDataManager.aroundBodyWithContext((Context)state[0], (String)state[1], (JoinPoint) state[2]);
    }
}

/*
 * An AspectJ around-closure whose run ignores its arguments and returns
 * ChatDataManager.aroundBodyWithString called with the String and JoinPoint held in state slots 0
 * and 1.
 */
package com.oblatia.app.common.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AvatarClickClosure extends AroundClosure {

    public AvatarClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        return ChatDataManager.aroundBodyWithString((String)state[0], (JoinPoint) state[1]);
    }
}

/*
 * An AspectJ around-closure whose run ignores its args and calls
 * QaTestController.readSystemService with the Context, service name and JoinPoint held at indices
 * 0, 1 and 2 of its state array.
 */
package com.oblatia.framework.test;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return QaTestController.readSystemService((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}

/*
 * AspectJ around-closure whose run ignores its argument array and calls getSystemService on the
 * Context in state[0] with the name in state[1].
 */
package com.oblatia.framework.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProcessListClosure extends AroundClosure {
    public ProcessListClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state = this.state;
        return ((Context) state[0]).getSystemService((String) state[1]);
    }
}

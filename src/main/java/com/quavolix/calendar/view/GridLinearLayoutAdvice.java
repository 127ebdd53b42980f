/*
 * Forwards a woven getSystemService call on a GridLinearLayout to its unwoven body, using the
 * layout, context, service name and join point kept in the closure state.
 */
package com.quavolix.calendar.view;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ环绕闭包，转调GridLinearLayout被织入前的原始方法体
 */
public class GridLinearLayoutAdvice extends AroundClosure {

    public GridLinearLayoutAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is layout, Context, service name, JoinPoint. The service object is
        // returned to the advice unchanged.
        return GridLinearLayout.getSystemServiceAdvice((GridLinearLayout) state[0], (Context) state[1],
                (String) state[2], (JoinPoint) state[3]);
    }

}

/*
 * Forwards a woven cancel click to SleepingCancelClickListener's unwoven handler, using the
 * listener, view and join point kept in the closure state.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ环绕闭包，转调SleepingCancelClickListener被织入前的原始方法体
 */
public class ViewClickAdvice extends AroundClosure {

    public ViewClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is listener, View, JoinPoint. The handler returns nothing, so the
        // closure returns null.
        SleepingCancelClickListener.handleCancelClick((SleepingCancelClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}

/*
 * AspectJ around-closure whose run ignores its arguments and calls CalendarHelper.secondAroundBody
 * with the String in state[0] and the JoinPoint in state[1].
 */
package com.quavolix.calendar.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StateRunnerTwo extends AroundClosure {
    public StateRunnerTwo(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CalendarHelper.secondAroundBody((String)state[0],(JoinPoint)state[1]);
    }
}

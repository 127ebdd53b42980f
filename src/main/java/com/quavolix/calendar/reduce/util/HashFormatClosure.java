/*
 * Holds the "#" pattern and its join point as state; run ignores its arguments and returns the
 * DecimalFormat that DoubleUtil.newHashFormat builds from them.
 */
package com.quavolix.calendar.reduce.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the woven "#" DecimalFormat constructor call
public class HashFormatClosure extends AroundClosure {
    public HashFormatClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DoubleUtil.newHashFormat((String) state[0], (JoinPoint) state[1]);
    }
}

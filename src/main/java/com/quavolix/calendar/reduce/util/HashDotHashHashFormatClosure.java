/*
 * Stores the "#.##" pattern at state[0] and its join point at state[1]; run ignores its arguments
 * and returns DoubleUtil.newHashDotHashHashFormat for them.
 */
package com.quavolix.calendar.reduce.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the woven "#.##" DecimalFormat constructor call
public class HashDotHashHashFormatClosure extends AroundClosure {
    public HashDotHashHashFormatClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DoubleUtil.newHashDotHashHashFormat((String) state[0], (JoinPoint) state[1]);
    }
}

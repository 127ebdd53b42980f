/*
 * Keeps the "0.00" pattern at state[0] and its join point at state[1]; run ignores its arguments
 * and returns DoubleUtil.newZeroDotZeroZeroFormat for them.
 */
package com.quavolix.calendar.reduce.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the woven "0.00" DecimalFormat constructor call
public class ZeroDotZeroZeroFormatClosure extends AroundClosure {
    public ZeroDotZeroZeroFormatClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DoubleUtil.newZeroDotZeroZeroFormat((String) state[0], (JoinPoint) state[1]);
    }
}

/*
 * Packs a "#.#" pattern and its join point into the closure state; run ignores its arguments and
 * builds the format through DoubleUtil.newHashDotFormat.
 */
package com.quavolix.calendar.reduce.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the woven "#.#" DecimalFormat constructor call
public class HashDotFormatClosure extends AroundClosure {
    public HashDotFormatClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DoubleUtil.newHashDotFormat((String) state[0], (JoinPoint) state[1]);
    }
}

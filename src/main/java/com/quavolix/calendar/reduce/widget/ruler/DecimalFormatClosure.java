/*
 * Around closure whose run reads the pattern and join point from its state and returns the
 * DecimalFormat built by RulerStringUtil.createDecimalFormat.
 */
package com.quavolix.calendar.reduce.widget.ruler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DecimalFormatClosure extends AroundClosure {
    public DecimalFormatClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return RulerStringUtil.createDecimalFormat((String) state[0], (JoinPoint) state[1]);
    }
}

/*
 * Wraps a DecimalFormat construction as an AspectJ around closure: run ignores its arguments and
 * calls WeightLineChartRenderer.createDecimalFormat with the renderer, pattern and join point held
 * in state.
 */
package com.quavolix.calendar.activity.weight;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DecimalFormatClosure extends AroundClosure {
    public DecimalFormatClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return WeightLineChartRenderer.createDecimalFormat((WeightLineChartRenderer) this.state[0], (String) this.state[1], (JoinPoint) this.state[2]);
    }
}

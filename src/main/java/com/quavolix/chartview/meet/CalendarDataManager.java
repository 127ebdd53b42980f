package com.quavolix.chartview.meet;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure of the weight renderer's DecimalFormat creation: the state holds the renderer,
 * the pattern and the join point, in that order.
 */
public class CalendarDataManager extends AroundClosure {
    public CalendarDataManager(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return WeightLineChartRenderer.newDecimalFormat((WeightLineChartRenderer) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}

package com.quavolix.calendar.reduce.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the woven DecimalFormat constructor call of ReducePlanUtils
public class PlanDecimalFormatClosure extends AroundClosure {
    public PlanDecimalFormatClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] is the pattern and state[1] the join point, the order formatOneDecimal builds.
        return ReducePlanUtils.newPatternFormat((String) state[0], (JoinPoint) state[1]);
    }
}

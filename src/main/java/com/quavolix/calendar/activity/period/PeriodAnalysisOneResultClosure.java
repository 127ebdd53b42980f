/*
 * Closure whose run forwards four stored state slots (two PeriodAnalysisOneActivity references, a
 * String and the JoinPoint) to getSystemServiceAspect and returns that call's result unchanged,
 * without reading its own args.
 */
package com.quavolix.calendar.activity.period;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodAnalysisOneResultClosure extends AroundClosure {
    public PeriodAnalysisOneResultClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return PeriodAnalysisOneActivity.getSystemServiceAspect((PeriodAnalysisOneActivity) state[0], (PeriodAnalysisOneActivity) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}

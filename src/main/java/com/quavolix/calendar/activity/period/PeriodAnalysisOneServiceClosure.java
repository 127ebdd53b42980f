package com.quavolix.calendar.activity.period;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the getSystemService call of PeriodAnalysisOneActivity for the advice: state holds the activity, the target, the service name and the join point.
 */
public class PeriodAnalysisOneServiceClosure extends AroundClosure {

    public PeriodAnalysisOneServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return PeriodAnalysisOneActivity.getSystemServiceAspect((PeriodAnalysisOneActivity) state[0],
                (PeriodAnalysisOneActivity) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}

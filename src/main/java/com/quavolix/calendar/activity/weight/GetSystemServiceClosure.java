package com.quavolix.calendar.activity.weight;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the getSystemService call of AnalysisLandscapeActivity for the advice: state holds the activity, the target, the service name and the join point.
 */
public class GetSystemServiceClosure extends AroundClosure {

    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AnalysisLandscapeActivity.getSystemServiceBody((AnalysisLandscapeActivity) state[0],
                (AnalysisLandscapeActivity) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}

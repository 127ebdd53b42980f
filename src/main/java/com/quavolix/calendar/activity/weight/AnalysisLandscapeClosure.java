package com.quavolix.calendar.activity.weight;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state[0] and state[1] are both the activity, state[2] the service name and state[3] the join
 * point. run returns what getSystemServiceBody returns.
 */
public class AnalysisLandscapeClosure extends AroundClosure {
    public AnalysisLandscapeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AnalysisLandscapeActivity.getSystemServiceBody((AnalysisLandscapeActivity) state[0], (AnalysisLandscapeActivity) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}

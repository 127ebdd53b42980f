/*
 * Stores two activity references, a String and a JoinPoint, and on run returns whatever
 * AnalysisBaseSensorActivity.invokeAspect returns.
 */
package com.quavolix.calendar.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnalysisBaseSensorIAdvice extends AroundClosure {
    public AnalysisBaseSensorIAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unlike the click closures, run passes on the call's result instead of returning null.
        // Four slots are read, so state needs at least four entries.
        return AnalysisBaseSensorActivity.invokeAspect((AnalysisBaseSensorActivity) state[0], (AnalysisBaseSensorActivity) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}

/*
 * Around-advice closure for the landscape activity's click: run ignores its argument, casts
 * state[0] to the activity and state[1] to the clicked View, calls onClick and returns null.
 */
package com.quavolix.calendar.activity.period;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodAnalysisLandscapeClosure extends AroundClosure {
    public PeriodAnalysisLandscapeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((PeriodAnalysisLandscapeActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}

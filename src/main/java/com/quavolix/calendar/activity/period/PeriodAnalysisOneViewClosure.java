/*
 * Closure whose run takes the PeriodAnalysisOneActivity, the clicked View and the JoinPoint from
 * its stored state, calls onLandTextClickAspect with them and returns null. The args parameter is
 * not read.
 */
package com.quavolix.calendar.activity.period;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodAnalysisOneViewClosure extends AroundClosure {
    public PeriodAnalysisOneViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PeriodAnalysisOneActivity.onLandTextClickAspect((PeriodAnalysisOneActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

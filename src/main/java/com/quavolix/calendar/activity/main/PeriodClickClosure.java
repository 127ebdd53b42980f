/*
 * Around-advice closure for the period card's click: its state array holds the helper, the view
 * and the join point, in that order, and run passes them to onClickAnalysisEntry and returns null.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodClickClosure extends AroundClosure{
    public PeriodClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        AnalysisMainPeriodHelper helper = (AnalysisMainPeriodHelper) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        AnalysisMainPeriodHelper.onClickAnalysisEntry(helper, view, joinPoint);
        return null;
    }
}

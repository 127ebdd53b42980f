/*
 * AspectJ around-closure for PeriodCycleAnalysisDelegate clicks: run ignores its argument and
 * calls onClickBody with the delegate, view and join point stored in state at construction.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnalysisOnClickClosure extends AroundClosure {
    public AnalysisOnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PeriodCycleAnalysisDelegate.onClickBody((PeriodCycleAnalysisDelegate) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

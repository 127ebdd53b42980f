/*
 * An AspectJ around-closure for the delegate's own click: run casts its stored state in the order
 * {delegate, view, joinPoint} and forwards it to PeriodCycleFeedBackDelegate.onClickAdvice.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DelegateClickAdviceClosure extends AroundClosure{

    public DelegateClickAdviceClosure(
            Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PeriodCycleFeedBackDelegate.onClickAdvice((PeriodCycleFeedBackDelegate)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        // The advised onClick is void, so null is returned.
        return null;
    }
}

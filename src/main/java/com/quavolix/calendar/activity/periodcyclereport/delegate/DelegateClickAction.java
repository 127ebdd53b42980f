/*
 * Closure that runs the click body of PeriodSettingDelegate, its static onClickAdvice, when
 * AspectJFix.aroundOnClick proceeds with it.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DelegateClickAction extends AroundClosure {
    public DelegateClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is set by PeriodSettingDelegate.onClick: delegate, clicked View,
        // JoinPoint; run's own args are ignored.
        PeriodSettingDelegate.onClickAdvice((PeriodSettingDelegate) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}

/*
 * Carries a health-test click through to PeriodCycleSymptomDelegate.handleHealthTestClick.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SymptomClickClosure extends AroundClosure {
    public SymptomClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // run ignores args and uses the state captured at construction: index 0 is the delegate, 1
        // the view and 2 the join point, the order onClick builds them in; it returns null because
        // the handler returns nothing.
        PeriodCycleSymptomDelegate.handleHealthTestClick((PeriodCycleSymptomDelegate) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

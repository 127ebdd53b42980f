/*
 * Around-advice closure for the helper's onClick: run ignores its argument and casts the state
 * captured at construction as helper, view and join point, in that order.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HelperClickClosure extends AroundClosure {
    public HelperClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] allState) {
        Object state[] = this.state;
        AnalysisMainBabySympHelper.enterBabySymptomPage((AnalysisMainBabySympHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

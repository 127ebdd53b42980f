package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs PeriodKnowlegeActivity.handleClick for the click advice: state holds the PeriodKnowlegeActivity, the view and the join point.
 */
public class PeriodKnowlegeActivityIClickClosure extends AroundClosure {

    public PeriodKnowlegeActivityIClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PeriodKnowlegeActivity.handleClick((PeriodKnowlegeActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SearchClickListener.handleClick for the click advice: state holds the SearchClickListener, the view and the join point.
 */
public class PeriodKnowlegeActivityBClickClosure extends AroundClosure {

    public PeriodKnowlegeActivityBClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchClickListener.handleClick((SearchClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

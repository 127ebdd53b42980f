package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs RetryClickListener.handleClick for the click advice: state holds the RetryClickListener, the view and the join point.
 */
public class PeriodKnowlegeActivityCClickClosure extends AroundClosure {

    public PeriodKnowlegeActivityCClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RetryClickListener.handleClick((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

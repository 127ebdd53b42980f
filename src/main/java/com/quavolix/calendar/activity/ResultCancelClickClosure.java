package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ResultCancelClickListener.performClick for the click advice: state holds the ResultCancelClickListener, the view and the join point.
 */
public class ResultCancelClickClosure extends AroundClosure {

    public ResultCancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ResultCancelClickListener.performClick((com.quavolix.calendar.activity.ResultCancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

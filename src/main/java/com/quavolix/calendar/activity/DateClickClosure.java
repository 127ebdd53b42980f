package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs DateClickListener.handleClick for the click advice: state holds the DateClickListener, the view and the join point.
 */
public class DateClickClosure extends AroundClosure {

    public DateClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DateClickListener.handleClick((DateClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

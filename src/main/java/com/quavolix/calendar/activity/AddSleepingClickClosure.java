package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs AddSleepingClickListener.performClick for the click advice: state holds the AddSleepingClickListener, the view and the join point.
 */
public class AddSleepingClickClosure extends AroundClosure {

    public AddSleepingClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddSleepingClickListener.performClick((com.quavolix.calendar.activity.AddSleepingClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

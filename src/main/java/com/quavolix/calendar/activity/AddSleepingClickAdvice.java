/*
 * Keeps a listener, View and JoinPoint as closure state and, when run, passes them to
 * AddSleepingClickListener.performClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddSleepingClickAdvice extends AroundClosure {
    public AddSleepingClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored; a wrong type in any slot throws ClassCastException
        // here.
        AddSleepingClickListener.performClick((AddSleepingClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Stores an AddSleepingClickListener, View and JoinPoint and, when run, passes them to
 * AddSleepingClickListener.performClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SleepingAClickAdvice extends AroundClosure {
    public SleepingAClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The same target as AddSleepingClickAdvice; run's args are ignored, and null is returned.
        AddSleepingClickListener.performClick((AddSleepingClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Keeps a HabitBackClickListener, View and JoinPoint as closure state and, when run, passes them
 * to HabitBackClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HabitAnalysisOneAClickAdvice extends AroundClosure {
    public HabitAnalysisOneAClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored, and null is returned.
        HabitBackClickListener.handleClick((HabitBackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

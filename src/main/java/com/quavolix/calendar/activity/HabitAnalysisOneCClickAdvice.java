/*
 * Stores a HabitCloseClickListener, View and JoinPoint, which run hands to
 * HabitCloseClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HabitAnalysisOneCClickAdvice extends AroundClosure {
    public HabitAnalysisOneCClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only the stored state is used, not run's args, and run returns null.
        HabitCloseClickListener.handleClick((HabitCloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

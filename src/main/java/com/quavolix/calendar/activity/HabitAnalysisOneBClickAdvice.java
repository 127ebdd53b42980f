/*
 * Holds a HabitRecordClickListener, View and JoinPoint; run forwards them to the static
 * HabitRecordClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HabitAnalysisOneBClickAdvice extends AroundClosure {
    public HabitAnalysisOneBClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 0 to 2 are cast in order; a mismatched type throws ClassCastException.
        HabitRecordClickListener.handleClick((HabitRecordClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

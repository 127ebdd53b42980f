package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HabitAnalysisOneIClickAdvice extends AroundClosure {
    public HabitAnalysisOneIClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Dispatches to the activity-level handler; slot 0 is the HabitAnalysisOneActivity, not
        // one of its listeners.
        HabitAnalysisOneActivity.handleClick((HabitAnalysisOneActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

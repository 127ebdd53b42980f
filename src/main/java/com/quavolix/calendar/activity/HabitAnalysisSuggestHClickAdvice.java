/*
 * Keeps a HabitAnalysisSuggestActivity, View and JoinPoint as state, and run passes them to the
 * static HabitAnalysisSuggestActivity.onClickAdvice.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HabitAnalysisSuggestHClickAdvice extends AroundClosure {
    public HabitAnalysisSuggestHClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored; the activity comes from slot 0 and is passed
        // explicitly.
        HabitAnalysisSuggestActivity.onClickAdvice((HabitAnalysisSuggestActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

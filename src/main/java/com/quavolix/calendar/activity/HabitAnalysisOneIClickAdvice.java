/*
 * Calls onClick on a stored HabitAnalysisOneActivity with a stored View, then returns null.
 */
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
        // Slot 0 is the activity and slot 1 its View; the JoinPoint slot is not read.
        Object[] state = this.state;
        ((HabitAnalysisOneActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}

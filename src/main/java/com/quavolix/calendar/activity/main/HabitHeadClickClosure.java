package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries one HabitHelper click through AspectJ around-advice. The state array holds the helper,
 * the View and the JoinPoint, in that order. run unpacks them and calls
 * HabitHelper.handleHabitClick.
 */
public class HabitHeadClickClosure extends AroundClosure {

    public HabitHeadClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HabitHelper aThis = (HabitHelper) state[0];
        View v = (android.view.View) state[1];
        JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
        HabitHelper.handleHabitClick(aThis, v, joinPoint);
        return null;
    }
}

package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries one HabitTipClickListener click through AspectJ around-advice. The state array holds the
 * listener, the View and the JoinPoint, in that order. run unpacks them and calls
 * HabitTipClickListener.handleTipClick.
 */
public class HabitTipClickClosure extends AroundClosure {

    public HabitTipClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HabitTipClickListener aThis = (HabitTipClickListener) state[0];
        View v = (android.view.View) state[1];
        JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
        HabitTipClickListener.handleTipClick(aThis, v, joinPoint);
        return null;
    }
}

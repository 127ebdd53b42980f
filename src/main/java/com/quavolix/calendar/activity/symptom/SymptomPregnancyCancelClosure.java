/*
 * run expects state to hold the listener, view and join point at indexes 0, 1 and 2, as
 * SymptomPregnancyCancelClickListener.onClick builds it. Any other order fails with
 * ClassCastException, and run always returns null.
 */
package com.quavolix.calendar.activity.symptom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that forwards a click to SymptomPregnancyCancelClickListener.handleClick.
 */
public class SymptomPregnancyCancelClosure extends AroundClosure {

    public SymptomPregnancyCancelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SymptomPregnancyCancelClickListener.handleClick((SymptomPregnancyCancelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}

package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs AgeInputClickListener.onClickAdvice for the click advice: state holds the AgeInputClickListener, the view and the join point.
 */
public class AgeInputClickClosure extends AroundClosure {

    public AgeInputClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AgeInputClickListener.onClickAdvice((AgeInputClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

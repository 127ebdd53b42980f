package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs BackClickListener.backPressAdvice for the click advice: state holds the BackClickListener, the view and the join point.
 */
public class BackClickClosure extends AroundClosure {

    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackClickListener.backPressAdvice((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

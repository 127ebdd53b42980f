package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs YesClickListener.onYesClickAdvice for the click advice: state holds the YesClickListener, the view and the join point.
 */
public class YesClickAdviceClosure extends AroundClosure {

    public YesClickAdviceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        YesClickListener.onYesClickAdvice((YesClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * AspectJ around-closure whose run ignores its argument and calls
 * YesClickListener.onYesClickAdvice with the listener, view and join point held in state.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DelegateClickClosure extends AroundClosure {
    public DelegateClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        YesClickListener.onYesClickAdvice((YesClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks the listener, view and join point in that order and forwards them to
 * CancelClickListener.handleClick. Returns null.
 */
public class ClickTargetAClosure extends AroundClosure {
    public ClickTargetAClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelClickListener.handleClick((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

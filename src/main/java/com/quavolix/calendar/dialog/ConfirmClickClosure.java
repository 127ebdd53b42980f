/*
 * An AspectJ around-closure: run ignores its own args, reads the listener, view and join point
 * from its state array by position, passes them to ConfirmClickListener.handleClick, and returns
 * null.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmClickClosure extends AroundClosure {
    public ConfirmClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfirmClickListener.handleClick((ConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

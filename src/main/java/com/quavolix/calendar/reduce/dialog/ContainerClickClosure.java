/*
 * Closure handed to the click aspect: its run method unpacks the listener, view and join point
 * from its state array, in that order, and calls the listener's empty click handler.
 */
package com.quavolix.calendar.reduce.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContainerClickClosure extends AroundClosure {
    public ContainerClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ContainerClickListener.handleClick((ContainerClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Runs a ContainerClickListener click. run takes the listener, the view and the join point from
 * state indexes 0 to 2 and passes them to ContainerClickListener.handleClick.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class ContainerClickClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object _this = state[0];
        View v = (View)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        ContainerClickListener.handleClick((ContainerClickListener)_this, v, joinPoint);
        return null;
    }

    public ContainerClickClosure(Object[] state) {
        super(state);
    }
}

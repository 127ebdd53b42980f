/*
 * Around closure for ExtraUrlClickListener. run ignores its arguments, unpacks the listener, view
 * and join point from state indexes 0 to 2 into handleClick, and returns null.
 */
package com.oblatia.home.tips.holder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExtraUrlClickClosure extends AroundClosure {
    public ExtraUrlClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExtraUrlClickListener.handleClick((ExtraUrlClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

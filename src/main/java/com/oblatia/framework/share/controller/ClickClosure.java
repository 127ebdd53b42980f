/*
 * Closure passed to the around-advice wrapper that, when run, unpacks the listener, clicked view
 * and join point it was built with and calls SendClickListener.onClickAdvice.
 */
package com.oblatia.framework.share.controller;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The arguments passed to run are ignored; the values come from the state array given to
        // the constructor, in the order listener, view, join point.
        Object[] state = this.state;
        SendClickListener.onClickAdvice((SendClickListener) state[0], (View) state[1], (JoinPoint)state[2]);
        return null;
    }
}

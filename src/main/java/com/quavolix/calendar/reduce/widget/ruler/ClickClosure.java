/*
 * Carries a click through an AspectJ around closure: run ignores its argument, reads the listener,
 * view and join point from the closure state in that order, and passes them to
 * UnitClickListener.dispatchClick.
 */
package com.quavolix.calendar.reduce.widget.ruler;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UnitClickListener.dispatchClick((UnitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

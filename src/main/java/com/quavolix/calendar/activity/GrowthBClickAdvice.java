/*
 * Holds a HeadSizeClickListener, View and JoinPoint as closure state for
 * HeadSizeClickListener.handleClick, which run calls.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthBClickAdvice extends AroundClosure {
    public GrowthBClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 must be the listener and slot 1 the View; other types throw ClassCastException.
        HeadSizeClickListener.handleClick((HeadSizeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Holds a GirlClickListener, View and JoinPoint, and run passes them to
 * GirlClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthKClickAdvice extends AroundClosure {
    public GrowthKClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order is listener, View, JoinPoint; run returns null afterwards.
        GirlClickListener.handleClick((GirlClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

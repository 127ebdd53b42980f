/*
 * Holds a DateClickListener, View and JoinPoint, and run passes them to
 * DateClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthEditCClickAdvice extends AroundClosure {
    public GrowthEditCClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are unused, and a wrong slot type throws ClassCastException.
        DateClickListener.handleClick((DateClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Holds a WeightClickListener, View and JoinPoint as state, and run forwards them to the static
 * WeightClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthAClickAdvice extends AroundClosure {
    public GrowthAClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are unused; run returns null after the call.
        WeightClickListener.handleClick((WeightClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

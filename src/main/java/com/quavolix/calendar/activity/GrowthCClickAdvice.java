/*
 * Stores a TimeClickListener, View and JoinPoint, and run forwards them to
 * TimeClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthCClickAdvice extends AroundClosure {
    public GrowthCClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are not used; null is returned after the call.
        TimeClickListener.handleClick((TimeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

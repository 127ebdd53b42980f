/*
 * Holds a GrowthEditClickListener, View and JoinPoint and, when run, passes them to
 * GrowthEditClickListener.onClickJoinPoint.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthDetailAClickAdvice extends AroundClosure {
    public GrowthDetailAClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored, and the closure returns null.
        GrowthEditClickListener.onClickJoinPoint((GrowthEditClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Keeps a BoyClickListener, View and JoinPoint as state; run hands them to
 * BoyClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthJClickAdvice extends AroundClosure {
    public GrowthJClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored by this closure.
        BoyClickListener.handleClick((BoyClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

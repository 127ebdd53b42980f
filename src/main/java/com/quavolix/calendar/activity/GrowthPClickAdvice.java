/*
 * Stores a HeightClickListener, View and JoinPoint that run forwards to
 * HeightClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthPClickAdvice extends AroundClosure {
    public GrowthPClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are unused; only the stored state matters.
        HeightClickListener.handleClick((HeightClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

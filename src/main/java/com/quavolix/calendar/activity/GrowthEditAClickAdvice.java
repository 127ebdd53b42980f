/*
 * Stores a GrowthEditActivity.WeightClickListener, View and JoinPoint; run forwards them to that
 * nested class's static handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthEditAClickAdvice extends AroundClosure {
    public GrowthEditAClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // This is the nested GrowthEditActivity listener, not the top-level WeightClickListener of
        // the same simple name.
        GrowthEditActivity.WeightClickListener.handleClick((GrowthEditActivity.WeightClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Closure whose run calls ToggleClickListener.toggleVisualization with the listener, view and join
 * point from state slots 0, 1 and 2. The creator must fill them in that order, or the casts in run
 * throw ClassCastException; run returns null.
 */
package com.quavolix.wukong.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatViewClickClosure extends AroundClosure {
    public FloatViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ToggleClickListener toggleClickListener = (ToggleClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ToggleClickListener.toggleVisualization(toggleClickListener, view, joinPoint);
        return null;
    }
}

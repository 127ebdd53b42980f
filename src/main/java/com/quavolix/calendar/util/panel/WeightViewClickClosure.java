/*
 * Replays a deferred click for AspectJ around advice: run passes the stored WeightView, view and
 * JoinPoint to WeightView.handleClick and ignores its own arguments.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeightViewClickClosure extends AroundClosure {
    public WeightViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WeightView.handleClick((WeightView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

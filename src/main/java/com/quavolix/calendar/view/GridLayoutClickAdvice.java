/*
 * Replays a grid cell click for AspectJ around advice by passing the stored listener, view and
 * join point back to CellClickListener's unwoven body.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ环绕闭包，转调GridLinearLayout.ClickListener被织入前的原始方法体
 */
public class GridLayoutClickAdvice extends AroundClosure {

    public GridLayoutClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots must hold the listener, the view and the JoinPoint in that order, or the
        // casts fail.
        CellClickListener.onClickAdvice((CellClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}

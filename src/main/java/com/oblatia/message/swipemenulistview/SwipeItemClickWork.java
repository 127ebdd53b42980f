/*
 * Adapts a click to AspectJ's around-closure form: run unpacks the SwipeMenuView, clicked view and
 * join point stored in state, calls performItemClick and returns null.
 */
package com.oblatia.message.swipemenulistview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SwipeItemClickWork extends AroundClosure {
    public SwipeItemClickWork(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] state = this.state;
        SwipeMenuView.performItemClick((SwipeMenuView)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.quavolix.calendar.util.panel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the click aspect runs for BabyOutView. Its state holds the view, the clicked View and
 * the join point, in that order.
 */
public class BabyOutViewClickClosure extends AroundClosure {
    public BabyOutViewClickClosure(Object[] args) {
        super(args);
    }

    public Object run( Object[] args ) {
        Object[] state = (Object[])this.state;
        BabyOutView.handleClick((BabyOutView) state[0], (View)state[1],(JoinPoint)state[2]);
        return null;
    }
}

package com.quavolix.calendar.util.panel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the click aspect runs for the baby-born panel view. Its state holds the view (a
 * View.OnClickListener), the clicked View and the join point, in that order.
 */
public class BabyOutViewClickClosure extends AroundClosure {
    public BabyOutViewClickClosure(Object[] args) {
        super(args);
    }

    public Object run( Object[] args ) {
        Object[] state = (Object[])this.state;
        ((View.OnClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}

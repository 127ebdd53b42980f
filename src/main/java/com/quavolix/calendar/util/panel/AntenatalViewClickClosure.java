package com.quavolix.calendar.util.panel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the click aspect runs for AntenatalView. Its state holds the view, the clicked View and
 * the join point, in that order.
 */
public class AntenatalViewClickClosure extends AroundClosure {
    public AntenatalViewClickClosure(Object[] args) {
        super(args);
    }

    public Object run( Object[] args ) {
        Object[] state = (Object[])this.state;
        AntenatalView.handleClick((AntenatalView) state[0], (View)state[1],(JoinPoint)state[2]);
        return null;
    }
}

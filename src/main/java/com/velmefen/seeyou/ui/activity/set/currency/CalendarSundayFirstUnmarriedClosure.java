/*
 * Lets AspectJ around advice resume an intercepted click by passing the stored listener, view and
 * join point to CalendarSundayFirstUnmarriedClickListener.handleClick.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CalendarSundayFirstUnmarriedClosure extends AroundClosure {
    public CalendarSundayFirstUnmarriedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array comes from the constructor in fixed order: listener, view, join point;
        // the args parameter is not read.
        Object[] state = this.state;
        CalendarSundayFirstUnmarriedClickListener.handleClick((CalendarSundayFirstUnmarriedClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * AspectJ around-closure whose run unpacks the captured state (CellClickTracer, clicked View, join
 * point) in that order, forwards it to CellClickTracer.traceClick, and returns null.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CalendarViewClickClosure extends AroundClosure {
    public CalendarViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CellClickTracer.traceClick((CellClickTracer)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}

/*
 * AspectJ around-closure: run reads the captured CellLongPressTracer, View and join point from
 * state slots 0 to 2, calls CellLongPressTracer.traceLongPress with them, and returns null.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CalendarViewItemClosure extends AroundClosure {
    public CalendarViewItemClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CellLongPressTracer.traceLongPress((CellLongPressTracer)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}

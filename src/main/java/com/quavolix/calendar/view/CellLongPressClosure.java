package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs CellLongPressTracer.traceLongPress for the click advice: state holds the CellLongPressTracer, the view and the join point.
 */
public class CellLongPressClosure extends AroundClosure {

    public CellLongPressClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CellLongPressTracer.traceLongPress((CellLongPressTracer) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

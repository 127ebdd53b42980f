package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs CellClickTracer.traceClick for the click advice: state holds the CellClickTracer, the view and the join point.
 */
public class CellClickClosure extends AroundClosure {

    public CellClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CellClickTracer.traceClick((CellClickTracer) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

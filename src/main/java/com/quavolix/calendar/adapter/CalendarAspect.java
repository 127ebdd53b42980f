package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs EditClickListener.openEditor for the click advice: state holds the EditClickListener, the view and the join point.
 */
public class CalendarAspect extends AroundClosure {

    public CalendarAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EditClickListener.openEditor((EditClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

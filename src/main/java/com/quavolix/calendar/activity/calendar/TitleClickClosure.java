/*
 * Carries the manager, view and join point for one title click and, when run, passes them to
 * CalendarTitleManager.handleTitleClick.
 */
package com.quavolix.calendar.activity.calendar;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleClickClosure extends AroundClosure {
    public TitleClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The array given to the constructor is read back from state in order: manager, view, join
        // point.
        Object[] state = (Object[]) this.state;
        CalendarTitleManager.handleTitleClick(
            (CalendarTitleManager) state[0],
            (View) state[1],
            (JoinPoint) state[2]
        );
        return null;
    }
}

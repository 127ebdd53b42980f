/*
 * Holds a DeleteClickListener, View and JoinPoint, and run forwards them to
 * DeleteClickListener.handleDeleteClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MooddiaryBClickAdvice extends AroundClosure {
    public MooddiaryBClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only slots 0 to 2 are read; run's args are unused, and null is returned.
        DeleteClickListener.handleDeleteClick((DeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

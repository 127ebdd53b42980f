/*
 * Stores a MooddiaryBackClickListener, View and JoinPoint, and run hands them to
 * MooddiaryBackClickListener.handleBackClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MooddiaryQClickAdvice extends AroundClosure {
    public MooddiaryQClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored; a wrong slot type throws ClassCastException.
        MooddiaryBackClickListener.handleBackClick((MooddiaryBackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

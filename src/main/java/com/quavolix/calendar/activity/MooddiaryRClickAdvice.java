/*
 * Keeps a RecordsClickListener, View and JoinPoint as state for
 * RecordsClickListener.handleRecordsClick, which run calls.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MooddiaryRClickAdvice extends AroundClosure {
    public MooddiaryRClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are not used, and the closure returns null.
        RecordsClickListener.handleRecordsClick((RecordsClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

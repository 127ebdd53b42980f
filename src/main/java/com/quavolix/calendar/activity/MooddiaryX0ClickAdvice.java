/*
 * Holds a MooddiaryActivity, View and JoinPoint; run passes them to the static
 * MooddiaryActivity.handleViewClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MooddiaryX0ClickAdvice extends AroundClosure {
    public MooddiaryX0ClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The activity in slot 0 is passed as an argument rather than used as the call's receiver.
        MooddiaryActivity.handleViewClick((MooddiaryActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

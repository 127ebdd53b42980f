package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs MooddiaryActivity.handleViewClick for the click advice: state holds the MooddiaryActivity, the view and the join point.
 */
public class MooddiaryClickClosure extends AroundClosure {

    public MooddiaryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MooddiaryActivity.handleViewClick((MooddiaryActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs RecordsClickListener.handleRecordsClick for the click advice: state holds the RecordsClickListener, the view and the join point.
 */
public class RecordsClickClosure extends AroundClosure {

    public RecordsClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecordsClickListener.handleRecordsClick((RecordsClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

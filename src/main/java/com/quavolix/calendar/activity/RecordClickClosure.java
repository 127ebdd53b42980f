package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs RecordClickListener.handleClick for the click advice: state holds the RecordClickListener, the view and the join point.
 */
public class RecordClickClosure extends AroundClosure {

    public RecordClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecordClickListener.handleClick((RecordClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs AllRecordClickListener.handleClick for the click advice: state holds the AllRecordClickListener, the view and the join point.
 */
public class AllRecordClickClosure extends AroundClosure {

    public AllRecordClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AllRecordClickListener.handleClick((AllRecordClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

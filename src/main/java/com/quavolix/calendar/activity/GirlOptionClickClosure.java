package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs GirlOptionListener.handleClick for the click advice: state holds the GirlOptionListener, the view and the join point.
 */
public class GirlOptionClickClosure extends AroundClosure {

    public GirlOptionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GirlOptionListener.handleClick((GirlOptionListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

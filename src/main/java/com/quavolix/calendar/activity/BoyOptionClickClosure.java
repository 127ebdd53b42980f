package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs BoyOptionListener.handleClick for the click advice: state holds the BoyOptionListener, the view and the join point.
 */
public class BoyOptionClickClosure extends AroundClosure {

    public BoyOptionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BoyOptionListener.handleClick((BoyOptionListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

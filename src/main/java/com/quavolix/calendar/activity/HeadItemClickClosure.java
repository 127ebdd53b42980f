package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs HeadItemClickListener.handleClick for the click advice: state holds the HeadItemClickListener, the view and the join point.
 */
public class HeadItemClickClosure extends AroundClosure {

    public HeadItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HeadItemClickListener.handleClick((HeadItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

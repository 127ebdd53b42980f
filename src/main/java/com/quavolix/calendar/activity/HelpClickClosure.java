package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs HelpClickListener.handleClick for the click advice: state holds the HelpClickListener, the view and the join point.
 */
public class HelpClickClosure extends AroundClosure {

    public HelpClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HelpClickListener.handleClick((HelpClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

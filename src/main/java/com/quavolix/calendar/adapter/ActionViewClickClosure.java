package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ActionViewClickListener.onClickAdvice for the click advice: state holds the ActionViewClickListener, the view and the join point.
 */
public class ActionViewClickClosure extends AroundClosure {

    public ActionViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ActionViewClickListener.onClickAdvice((ActionViewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

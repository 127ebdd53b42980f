package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs DeleteClickListener.handleDeleteClick for the click advice: state holds the DeleteClickListener, the view and the join point.
 */
public class DeleteClickClosure extends AroundClosure {

    public DeleteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteClickListener.handleDeleteClick((DeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

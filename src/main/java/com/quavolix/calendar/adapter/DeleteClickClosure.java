/*
 * AroundClosure whose run unpacks the listener, view and join point from its state and calls
 * DeleteClickListener.handleDelete, returning null for the void click.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteClickClosure extends AroundClosure {
    public DeleteClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteClickListener.handleDelete((DeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

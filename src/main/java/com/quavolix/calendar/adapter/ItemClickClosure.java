/*
 * AroundClosure whose run unpacks the listener, view and join point from its state and calls
 * ItemClickListener.handleToggle, returning null for the void click.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.handleToggle((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

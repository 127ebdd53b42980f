/*
 * AroundClosure whose run unpacks the listener, view and join point from its state and calls
 * CheckBoxClickListener.handleToggle, returning null for the void click.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckBoxClickClosure extends AroundClosure {
    public CheckBoxClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CheckBoxClickListener.handleToggle((CheckBoxClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

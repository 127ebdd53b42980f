package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state must hold [WeightContentClickListener, View, JoinPoint] in that order or the casts fail. args
 * is ignored.
 */
public class RootClickClosure extends AroundClosure {
    public RootClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WeightContentClickListener.handleClick((WeightContentClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeightClickClosure extends AroundClosure {
    public WeightClickClosure(Object[] objs) {
        super(objs);
    }

    /**
     * Unpacks state as listener, view and join point; this order must match the array given to the
     * constructor.
     */
    @Override
    public Object run(Object[] i) {
        Object[] state = this.state;
        MooddiaryClickListener.constructs0((MooddiaryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

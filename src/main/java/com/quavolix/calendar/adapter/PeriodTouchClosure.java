package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodTouchClosure extends AroundClosure {
    public PeriodTouchClosure(Object[] objs) {
        super(objs);
    }

    /**
     * Unpacks state as listener, view and join point; the indices must match how the array was
     * built.
     */
    @Override
    public Object run(Object[] i) {
        Object[] state = this.state;
        PhotoPreviewClickListener.constructs0((PhotoPreviewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

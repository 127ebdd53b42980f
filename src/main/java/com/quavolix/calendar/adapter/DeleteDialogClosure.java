/*
 * AspectJ around-closure whose run ignores its argument and calls
 * PregnancyDeleteClickListener.constructs0 with the listener, view and join point stored at state
 * indices 0, 1 and 2.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteDialogClosure extends AroundClosure {
    public DeleteDialogClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] i) {
        Object[] state = this.state;
        PregnancyDeleteClickListener.constructs0((PregnancyDeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * AspectJ around-closure whose run reads the listener, the clicked view and the join point from
 * state, in that order, and performs the delete through LactationRemoveClickListener.removeRecord,
 * returning null.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LactationDeleteClosure extends AroundClosure {
    @Override
    public Object run(Object args[]) {
        LactationRemoveClickListener listener = (LactationRemoveClickListener) state[0];
        View view = (View) state[1];
        JoinPoint jp = (JoinPoint) state[2];
        LactationRemoveClickListener.removeRecord(listener, view, jp);
        return null;
    }

    public LactationDeleteClosure(Object args[]) {
        super(args);
    }
}

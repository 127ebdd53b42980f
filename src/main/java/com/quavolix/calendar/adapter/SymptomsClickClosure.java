/*
 * AspectJ around-closure for the symptom cell tap. run unpacks the state array built in
 * SymptomClickListener.onClick (listener, view, join point, in that order) and calls
 * trackAndOpenDetail, returning null.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SymptomsClickClosure extends AroundClosure {

    public SymptomsClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SymptomsGvAdapter.SymptomClickListener.trackAndOpenDetail((SymptomsGvAdapter.SymptomClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}

/*
 * AroundClosure whose run unpacks the listener, view and join point from state indexes 0, 1 and 2,
 * passes them to CancelClickListener.onCancelClick, and returns null.
 */
package com.quavolix.calendar.activity.symptom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SymptomBabyActivityCancelClosure extends AroundClosure {

    public SymptomBabyActivityCancelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelClickListener.onCancelClick((CancelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}

package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs DateWheelDialog.CancelClickListener.onCancelClicked for the click advice: state holds the
 * listener, the view and the join point.
 */
public class DateWheelCancelClickClosure extends AroundClosure {

    public DateWheelCancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DateWheelDialog.CancelClickListener.onCancelClicked((DateWheelDialog.CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs DateWheelDialog.ConfirmClickListener.onConfirmClicked for the click advice: state holds the
 * listener, the view and the join point.
 */
public class DateWheelConfirmClickClosure extends AroundClosure {

    public DateWheelConfirmClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DateWheelDialog.ConfirmClickListener.onConfirmClicked((DateWheelDialog.ConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

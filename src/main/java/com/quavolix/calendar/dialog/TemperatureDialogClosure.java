package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs TemperatureDialog.onClickBody for the click advice: state holds the TemperatureDialog, the view and the join point.
 */
public class TemperatureDialogClosure extends AroundClosure {

    public TemperatureDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TemperatureDialog.onClickBody((TemperatureDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Carries a close-icon click through the aspect: run unpacks the listener, view and join point
 * saved in state, calls handleCloseClick and returns null.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseRemindClickClosure extends AroundClosure {
    public CloseRemindClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order must match the array built in CloseRemindClickListener.onClick.
        CloseRemindClickListener.handleCloseClick((CloseRemindClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}

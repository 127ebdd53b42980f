/*
 * An AspectJ around-closure for the timer screen's clicks: run unpacks the saved state (helper,
 * view, join point), calls LactationTimerViewHelper.handleClick, and returns null.
 */
package com.quavolix.calendar.view.help;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewClickClosure extends AroundClosure {

    public ViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LactationTimerViewHelper.handleClick((LactationTimerViewHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

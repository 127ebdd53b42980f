/*
 * Runs the click body for the around advice: run unpacks the state array that
 * ManualLactationViewHelper.onClick builds (helper, view, join point, in that order), calls
 * handleClick and returns null.
 */
package com.quavolix.calendar.view.help;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewClickClosure2 extends AroundClosure {
    public ViewClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ManualLactationViewHelper.handleClick((ManualLactationViewHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

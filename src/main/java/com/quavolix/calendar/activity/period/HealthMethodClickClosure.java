/*
 * Around-advice closure for HealthMethodClickListener clicks: its state array holds the listener,
 * the clicked view and the join point, and run passes them to
 * HealthMethodClickListener.onHealthMethodClick.
 */
package com.quavolix.calendar.activity.period;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HealthMethodClickClosure extends AroundClosure {
    public HealthMethodClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HealthMethodClickListener.onHealthMethodClick((HealthMethodClickListener)state[0],(View)state[1],(JoinPoint) state[2]);
        return null;
    }
}

/*
 * Around-advice closure for HealthClickListener clicks: its state array holds the listener, the
 * clicked view and the join point, and run passes them to HealthClickListener.onHealthClick.
 */
package com.quavolix.calendar.activity.period;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HealthClickClosure extends AroundClosure {
    public HealthClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HealthClickListener.onHealthClick((HealthClickListener)state[0],(View)state[1],(JoinPoint) state[2]);
        return null;
    }
}

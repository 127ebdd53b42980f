/*
 * Keeps a CancelClickListener, View and JoinPoint as state, and run forwards them to
 * CancelClickListener.runOnClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PregnancyPeriodListBClickAdvice extends AroundClosure {
    public PregnancyPeriodListBClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored; the slots are cast in the order listener, View,
        // JoinPoint.
        CancelClickListener.runOnClick((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

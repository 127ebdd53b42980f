/*
 * Closure that carries a back click: run casts its stored state to a BackClickListener, the
 * clicked View and the JoinPoint, then calls onBackClick so the activity handles back, and returns
 * null.
 */
package com.quavolix.calendar.activity.periodcyclereport;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodCycleReportBackClosure extends AroundClosure {
    public PeriodCycleReportBackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackClickListener.onBackClick((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

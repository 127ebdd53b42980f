/*
 * Replays a click as an AspectJ AroundClosure. run reads the activity from state index 0 and the
 * clicked View from index 1, then calls onClick.
 */
package com.quavolix.calendar.periodreport;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodAnalyzeAllInvoker extends AroundClosure {
    public PeriodAnalyzeAllInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((PeriodAnalyzeAllActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}

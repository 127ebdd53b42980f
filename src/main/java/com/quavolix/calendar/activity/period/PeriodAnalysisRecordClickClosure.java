/*
 * Closure whose run casts its stored state to a BackClickListener, the clicked View and the
 * JoinPoint, calls BackClickListener.onBackClick and returns null. The args parameter is not read.
 */
package com.quavolix.calendar.activity.period;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodAnalysisRecordClickClosure extends AroundClosure {
    public PeriodAnalysisRecordClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackClickListener.onBackClick((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

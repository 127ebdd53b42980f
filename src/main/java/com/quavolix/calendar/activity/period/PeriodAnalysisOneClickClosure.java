/*
 * Closure whose run unpacks its stored state as a RecordEntryClickListener, the clicked View and
 * the JoinPoint, passes them to onRecordEntryClicked and returns null, without reading the args
 * argument.
 */
package com.quavolix.calendar.activity.period;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodAnalysisOneClickClosure extends AroundClosure {
    public PeriodAnalysisOneClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecordEntryClickListener.onRecordEntryClicked((RecordEntryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

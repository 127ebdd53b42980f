/*
 * Calls onClick on a stored SymptomsAnalysisRecordActivity with a stored View, then returns null.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SymptomsAnalysisRecordDClickAdvice extends AroundClosure {
    public SymptomsAnalysisRecordDClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 is the activity and slot 1 the View; no other slot is read.
        Object[] state = this.state;
        ((SymptomsAnalysisRecordActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}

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
        Object[] state = this.state;
        // The receiver is the activity itself, not a nested listener, so slot 0 must be a
        // SymptomsAnalysisRecordActivity.
        SymptomsAnalysisRecordActivity.onClickAspect((SymptomsAnalysisRecordActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

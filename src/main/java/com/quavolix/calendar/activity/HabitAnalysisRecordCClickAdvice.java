package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HabitAnalysisRecordCClickAdvice extends AroundClosure {
    public HabitAnalysisRecordCClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Calls the listener's onClick with the stored listener, View and JoinPoint; the args given
        // to run are ignored.
        ((BackClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}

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
        // Forwards to backPressAdvice with the stored listener, View and JoinPoint; the args given
        // to run are ignored.
        HabitAnalysisRecordActivity.BackClickListener.backPressAdvice((HabitAnalysisRecordActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthAnalysisR0ClickAdvice extends AroundClosure {
    public GrowthAnalysisR0ClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 holds the GrowthAnalysisActivity instance itself, passed to onClickAdvice with
        // the View and JoinPoint.
        GrowthAnalysisActivity.onClickAdvice((GrowthAnalysisActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

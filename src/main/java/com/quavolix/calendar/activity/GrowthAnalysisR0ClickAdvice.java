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
        // Slot 0 holds the GrowthAnalysisActivity instance itself, whose onClick gets the View
        // from slot 1.
        ((GrowthAnalysisActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}

package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Body run by the around-advice for the analysis screen's own onClick. It ignores args and calls
 * onClickBody with the captured state.
 */
public class AnalysisClickClosure extends AroundClosure {
    public AnalysisClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnancyWeightAnalysisActivity.onClickBody((PregnancyWeightAnalysisActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

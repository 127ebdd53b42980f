package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Body run by the around-advice. It ignores args and calls onClickBody with the captured state
 * {listener, view, join point}.
 */
public class LandscapeClickClosure extends AroundClosure {
    public LandscapeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnancyWeightAnalysisActivity$5.onClickBody((PregnancyWeightAnalysisActivity$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

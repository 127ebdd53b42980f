package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Body run by the around-advice. It ignores args and calls onClickBody with the captured state.
 */
public class BeforePregnancyWeightClickClosure extends AroundClosure {
    public BeforePregnancyWeightClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnancyWeightAnalysisActivity$8.onClickBody((PregnancyWeightAnalysisActivity$8) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

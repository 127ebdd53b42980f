/*
 * AspectJ around-closure: run ignores its argument, casts the captured state in order to activity,
 * view and join point, calls the static onClickAdvice and returns null.
 */
package com.oblatia.tools.dratevioWeight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityE0Invoker extends AroundClosure {

    public ActivityE0Invoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnancyWeightAnalysisActivity.onClickAdvice((PregnancyWeightAnalysisActivity) state[0],
            (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

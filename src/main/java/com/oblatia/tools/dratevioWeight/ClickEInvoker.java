package com.oblatia.tools.dratevioWeight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure. It casts state to listener, view and join point in that order and calls
 * onClick_aroundBody0.
 */
public class ClickEInvoker extends AroundClosure {

    public ClickEInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnancyWeightAnalysisActivity$EmptyWeightClick.onClick_aroundBody0((PregnancyWeightAnalysisActivity$EmptyWeightClick) state[0],
            (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

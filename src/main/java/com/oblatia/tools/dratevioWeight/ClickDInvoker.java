package com.oblatia.tools.dratevioWeight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure. It unpacks listener, view and join point from state and forwards them to
 * onClick_aroundBody0.
 */
public class ClickDInvoker extends AroundClosure {

    public ClickDInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnancyWeightAnalysisActivity$EditBeforeWeightClick.onClick_aroundBody0((PregnancyWeightAnalysisActivity$EditBeforeWeightClick) state[0],
            (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

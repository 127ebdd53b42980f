/*
 * AspectJ around-closure for PregnancyWeightAnalysisActivity$LandscapeTipClick: run takes
 * listener, view and join point from state in that order, calls onClick_aroundBody0 and returns
 * null; any other state layout fails with ClassCastException.
 */
package com.oblatia.tools.dratevioWeight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickBInvoker extends AroundClosure {

    public ClickBInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnancyWeightAnalysisActivity$LandscapeTipClick.onClick_aroundBody0((PregnancyWeightAnalysisActivity$LandscapeTipClick) state[0],
            (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

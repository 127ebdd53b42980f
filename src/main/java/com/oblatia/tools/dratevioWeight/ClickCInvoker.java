/*
 * Same closure pattern for PregnancyWeightAnalysisActivity$SeeMoreClick: state holds listener,
 * view and join point, the args passed to run are ignored, and the result is always null.
 */
package com.oblatia.tools.dratevioWeight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickCInvoker extends AroundClosure {

    public ClickCInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnancyWeightAnalysisActivity$SeeMoreClick.onClick_aroundBody0((PregnancyWeightAnalysisActivity$SeeMoreClick) state[0],
            (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

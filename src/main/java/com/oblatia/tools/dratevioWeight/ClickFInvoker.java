package com.oblatia.tools.dratevioWeight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure. Its state order is listener, clicked view, join point, and it returns
 * null after onClick_aroundBody0.
 */
public class ClickFInvoker extends AroundClosure {

    public ClickFInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnancyWeightAnalysisActivity$EmptyWriteClick.onClick_aroundBody0((PregnancyWeightAnalysisActivity$EmptyWriteClick) state[0],
            (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.velmefen.seeyou.ui.activity.period.toolsdelegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for a click on the weight-reduce card: the state holds the homeWeightsReduceDelegate, the view and the
 * join point, and running it calls HomeWeightsReduceDelegate.onClick_aroundBody0.
 */
public class ToolsPProceedClosure extends AroundClosure {
    public ToolsPProceedClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeWeightsReduceDelegate.onClick_aroundBody0((HomeWeightsReduceDelegate) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

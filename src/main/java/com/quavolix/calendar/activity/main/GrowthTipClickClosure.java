package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries one GrowthHeadClickListener click through AspectJ around-advice. The state array holds
 * the listener, the View and the JoinPoint, in that order. run unpacks them, calls
 * GrowthHeadClickListener.handleGrowthHeadClick and returns null.
 */
public class GrowthTipClickClosure extends AroundClosure {

    public GrowthTipClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GrowthHeadClickListener aThis = (GrowthHeadClickListener) state[0];
        View v = (android.view.View) state[1];
        JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
        GrowthHeadClickListener.handleGrowthHeadClick(aThis, v, joinPoint);
        return null;
    }
}

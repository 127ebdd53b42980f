/*
 * Carries one GrowthHelper click through AspectJ around-advice. The state array holds the helper,
 * the clicked View and the JoinPoint, in that order. run unpacks them, calls
 * GrowthHelper.handleGrowthHeadClick and returns null.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthHeadClickClosure extends AroundClosure {

    public GrowthHeadClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GrowthHelper aThis = (GrowthHelper) state[0];
        View v = (android.view.View) state[1];
        JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
        GrowthHelper.handleGrowthHeadClick(aThis, v, joinPoint);
        return null;
    }
}

/*
 * Holds a HomeWeightReduceHelper, a clicked view and a join point. When the surrounding aspect
 * proceeds, run calls the helper's onClick with that view and returns null.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GridDividerClosure extends AroundClosure {
    public GridDividerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HomeWeightReduceHelper thisObject = (HomeWeightReduceHelper) this.state[0];
        View v = (View) this.state[1];
        JoinPoint joinPoint = (JoinPoint) this.state[2];
        thisObject.onClick((View) v);
        return null;
    }
}

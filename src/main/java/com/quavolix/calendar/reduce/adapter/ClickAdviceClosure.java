/*
 * AspectJ around-closure whose run calls NutritionToggleListener.toggleNutritionPanel with its
 * stored state, which must hold the listener, the View and the JoinPoint in that order.
 */
package com.quavolix.calendar.reduce.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickAdviceClosure extends AroundClosure {
    public ClickAdviceClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] args) {
        NutritionToggleListener.toggleNutritionPanel((NutritionToggleListener) this.state[0],
                (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

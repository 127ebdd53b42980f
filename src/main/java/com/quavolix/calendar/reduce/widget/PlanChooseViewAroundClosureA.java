/*
 * When the AspectJ advice proceeds, run hands the listener, clicked View and JoinPoint kept in the
 * closure state to ReduceMuscleClickListener.dispatchClick, ignores its parameters and returns
 * null.
 */
package com.quavolix.calendar.reduce.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlanChooseViewAroundClosureA extends AroundClosure {

    public PlanChooseViewAroundClosureA(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] names = this.state;
        ReduceMuscleClickListener.dispatchClick((ReduceMuscleClickListener) names[0], (View) names[1], (JoinPoint) names[2]);
        return null;
    }
}

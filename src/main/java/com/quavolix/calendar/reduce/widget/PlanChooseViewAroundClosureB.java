/*
 * An AspectJ around closure whose run passes the stored listener, View and JoinPoint from state to
 * KeepMuscleClickListener.dispatchClick, then returns null.
 */
package com.quavolix.calendar.reduce.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlanChooseViewAroundClosureB extends AroundClosure {

public PlanChooseViewAroundClosureB(Object[] args) {
super(args);
}

@Override
    public Object run(Object[] parameters){
        Object[] names = this.state;
        KeepMuscleClickListener.dispatchClick((KeepMuscleClickListener)names[0],(View)names[1],(JoinPoint)names[2]);
        return null;
    }
}

/*
 * Wraps a back-click call for AspectJ around advice: run casts state[0] to BackClickListener,
 * calls onClick with state[1] as the View, ignores its arguments and returns null.
 */
package com.quavolix.calendar.activity.temp;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TemperatureAnalysisRecordBackClickClosure extends AroundClosure {
    public TemperatureAnalysisRecordBackClickClosure(Object[] state) { super(state); }
    @Override
    public Object run(Object[] ajc$args) {
        Object[] ajc$state = (Object[])this.state;
        ((BackClickListener) ajc$state[0]).onClick((View) ajc$state[1]);
        return null;
    }
}

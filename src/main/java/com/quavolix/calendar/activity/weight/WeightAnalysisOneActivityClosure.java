/*
 * Around closure whose run ignores its arguments, calls onClick on the WeightAnalysisOneActivity
 * in state slot 0 with the View in slot 1, and returns null.
 */
package com.quavolix.calendar.activity.weight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeightAnalysisOneActivityClosure extends AroundClosure {
    public WeightAnalysisOneActivityClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ((WeightAnalysisOneActivity) this.state[0]).onClick((View) this.state[1]);
        return null;
    }
}

/*
 * Around closure whose run ignores its arguments and hands state slots 0, 1 and 2 (listener, View,
 * JoinPoint) to RecordBackClickListener.handleBackClick, then returns null because the wrapped
 * handler returns nothing.
 */
package com.quavolix.calendar.activity.weight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeightAnalysisRecordBackClickClosure extends AroundClosure {
    public WeightAnalysisRecordBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        RecordBackClickListener.handleBackClick((RecordBackClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

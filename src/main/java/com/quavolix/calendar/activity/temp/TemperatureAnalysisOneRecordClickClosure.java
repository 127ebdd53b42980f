/*
 * Wraps a record-click call for AspectJ around advice: run hands state[0] as RecordClickListener,
 * state[1] as View and state[2] as JoinPoint to handleClick_aroundBody1, ignores its arguments and
 * returns null.
 */
package com.quavolix.calendar.activity.temp;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TemperatureAnalysisOneRecordClickClosure extends AroundClosure {
    public TemperatureAnalysisOneRecordClickClosure(Object[] state) { super(state); }
    @Override
    public Object run(Object[] ajc$args) {
        Object[] ajc$state = (Object[])this.state;
        RecordClickListener.handleClick_aroundBody1((RecordClickListener)ajc$state[0], (View)ajc$state[1], (JoinPoint)ajc$state[2]);
        return null;
    }
}

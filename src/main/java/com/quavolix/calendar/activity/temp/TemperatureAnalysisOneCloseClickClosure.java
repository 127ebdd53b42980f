/*
 * Wraps a close-click call for AspectJ around advice: run hands state[0] as CloseClickListener,
 * state[1] as View and state[2] as JoinPoint to handleClick_aroundBody5, ignores its arguments and
 * returns null.
 */
package com.quavolix.calendar.activity.temp;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TemperatureAnalysisOneCloseClickClosure extends AroundClosure {
    public TemperatureAnalysisOneCloseClickClosure(Object[] state) { super(state); }
    @Override
    public Object run(Object[] ajc$args) {
        Object[] ajc$state = (Object[])this.state;
        CloseClickListener.handleClick_aroundBody5((CloseClickListener)ajc$state[0], (View)ajc$state[1], (JoinPoint)ajc$state[2]);
        return null;
    }
}

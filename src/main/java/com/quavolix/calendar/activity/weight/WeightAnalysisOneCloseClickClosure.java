/*
 * Around closure whose run ignores its arguments and passes the listener in state slot 0, the View
 * in slot 1 and the JoinPoint in slot 2 to CloseClickListener.handleCloseClick, returning null.
 */
package com.quavolix.calendar.activity.weight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeightAnalysisOneCloseClickClosure extends AroundClosure {
    public WeightAnalysisOneCloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        CloseClickListener.handleCloseClick((CloseClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

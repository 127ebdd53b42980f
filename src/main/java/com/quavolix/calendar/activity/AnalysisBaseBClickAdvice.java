/*
 * Stores a handler, View and JoinPoint as closure state so that run can forward them to
 * AnalysisBaseActivityHandlerB.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnalysisBaseBClickAdvice extends AroundClosure {
    public AnalysisBaseBClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots are read in the order 0, 1, 2 and cast to the handler, View and JoinPoint; run
        // then returns null.
        AnalysisBaseActivity.AnalysisBaseActivityHandlerB.handleClick((AnalysisBaseActivity.AnalysisBaseActivityHandlerB) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

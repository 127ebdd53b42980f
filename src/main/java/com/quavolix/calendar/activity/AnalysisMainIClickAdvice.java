/*
 * Keeps an AnalysisMainActivity, a View and a JoinPoint as state and forwards them to the static
 * AnalysisMainActivity.handleClick when run.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnalysisMainIClickAdvice extends AroundClosure {
    public AnalysisMainIClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only the stored state is used; the args given to run play no part, and null is returned.
        AnalysisMainActivity.handleClick((AnalysisMainActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

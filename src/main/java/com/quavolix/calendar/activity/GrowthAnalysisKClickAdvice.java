/*
 * Holds a HelpClickListener, View and JoinPoint, and run forwards them to the static
 * HelpClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthAnalysisKClickAdvice extends AroundClosure {
    public GrowthAnalysisKClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only state slots 0 to 2 are read; run's own args are unused.
        HelpClickListener.handleClick((HelpClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Holds a PregnancyPeriodListDeleteClickListener, View and JoinPoint and, when run, forwards them
 * to that listener's static runOnClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PregnancyPeriodListFClickAdvice extends AroundClosure {
    public PregnancyPeriodListFClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 0 to 2 are read in order; run's own args play no part.
        PregnancyPeriodListDeleteClickListener.runOnClick((PregnancyPeriodListDeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

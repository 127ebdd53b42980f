/*
 * Stores a PregnancyPeriodListSaveClickListener, View and JoinPoint, and run passes them to that
 * listener's static runOnClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PregnancyPeriodListDClickAdvice extends AroundClosure {
    public PregnancyPeriodListDClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are unused; a mismatched slot type throws ClassCastException.
        PregnancyPeriodListSaveClickListener.runOnClick((PregnancyPeriodListSaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

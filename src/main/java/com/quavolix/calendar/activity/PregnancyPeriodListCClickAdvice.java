/*
 * Holds an EditClickListener, View and JoinPoint, which run hands to EditClickListener.runOnClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PregnancyPeriodListCClickAdvice extends AroundClosure {
    public PregnancyPeriodListCClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only stored state is used; run returns null after the call.
        EditClickListener.runOnClick((EditClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

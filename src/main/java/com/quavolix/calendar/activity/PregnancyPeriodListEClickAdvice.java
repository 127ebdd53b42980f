/*
 * Keeps a CheckAllClickListener, View and JoinPoint as state so that run can pass them to
 * CheckAllClickListener.runOnClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PregnancyPeriodListEClickAdvice extends AroundClosure {
    public PregnancyPeriodListEClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored, and the closure returns null.
        CheckAllClickListener.runOnClick((CheckAllClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

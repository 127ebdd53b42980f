/*
 * Stores an AllRecordClickListener, View and JoinPoint; run passes them to
 * AllRecordClickListener.handleClick and returns null.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthAnalysisTClickAdvice extends AroundClosure {
    public GrowthAnalysisTClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order of the casts matches the order the slots were filled in.
        AllRecordClickListener.handleClick((AllRecordClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Stores a RecordClickListener, View and JoinPoint and, when run, hands them to
 * RecordClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthAnalysisEClickAdvice extends AroundClosure {
    public GrowthAnalysisEClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order is listener, View, JoinPoint; a mismatch throws ClassCastException at the
        // cast.
        RecordClickListener.handleClick((RecordClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

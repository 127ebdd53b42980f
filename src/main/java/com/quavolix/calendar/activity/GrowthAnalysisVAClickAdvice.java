/*
 * Keeps a HeadItemClickListener, View and JoinPoint as state so run can pass them to
 * HeadItemClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthAnalysisVAClickAdvice extends AroundClosure {
    public GrowthAnalysisVAClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored, and null is returned after the call.
        HeadItemClickListener.handleClick((HeadItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

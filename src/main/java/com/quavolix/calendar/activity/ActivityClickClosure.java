package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs GrowthAnalysisActivity.handleClick for the click advice: state holds the GrowthAnalysisActivity, the view and the join point.
 */
public class ActivityClickClosure extends AroundClosure {

    public ActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GrowthAnalysisActivity.handleClick((GrowthAnalysisActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

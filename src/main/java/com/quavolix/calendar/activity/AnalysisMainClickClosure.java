package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs AnalysisMainActivity.handleClick for the click advice: state holds the AnalysisMainActivity, the view and the join point.
 */
public class AnalysisMainClickClosure extends AroundClosure {

    public AnalysisMainClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnalysisMainActivity.handleClick((AnalysisMainActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs LoveAnalysisClickListener.onClickBody for the click advice: state holds the LoveAnalysisClickListener, the view and the join point.
 */
public class LoveAnalysisClickClosure extends AroundClosure {

    public LoveAnalysisClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoveAnalysisClickListener.onClickBody((LoveAnalysisClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

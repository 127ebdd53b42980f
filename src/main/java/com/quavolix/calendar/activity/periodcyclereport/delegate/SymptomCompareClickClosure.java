package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SymptomCompareClickListener.handleClick for the click advice: state holds the SymptomCompareClickListener, the view and the join point.
 */
public class SymptomCompareClickClosure extends AroundClosure {

    public SymptomCompareClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SymptomCompareClickListener.handleClick((SymptomCompareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

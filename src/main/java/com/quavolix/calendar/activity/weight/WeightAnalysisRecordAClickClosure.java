package com.quavolix.calendar.activity.weight;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs RecordBackClickListener.handleBackClick for the click advice: state holds the RecordBackClickListener, the view and the join point.
 */
public class WeightAnalysisRecordAClickClosure extends AroundClosure {

    public WeightAnalysisRecordAClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecordBackClickListener.handleBackClick((RecordBackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

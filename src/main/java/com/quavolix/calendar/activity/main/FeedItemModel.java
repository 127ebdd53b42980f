package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs AnalysisMainWeightHelper.onClickAdvice for the click advice: state holds the AnalysisMainWeightHelper, the view and the join point.
 */
public class FeedItemModel extends AroundClosure {

    public FeedItemModel(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnalysisMainWeightHelper.onClickAdvice((AnalysisMainWeightHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

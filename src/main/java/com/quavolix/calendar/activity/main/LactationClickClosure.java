/*
 * Around-closure whose run unpacks the helper, the clicked view and the join point from state, in
 * that order, and passes them to onHeadClicked.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 乳期点击方法切面代理
 */
public class LactationClickClosure extends AroundClosure {
    @Override
    public Object run(Object[] objs)
    {
        Object[] state = this.state;
        // The objs argument is ignored, and the order in state must match the array built in
        // onClick.
        AnalysisMainLactationHelper.onHeadClicked((AnalysisMainLactationHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public LactationClickClosure(Object[] args)
    {
        super(args);
    }
}

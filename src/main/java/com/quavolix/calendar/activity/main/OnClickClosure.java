/*
 * Carries a helper, a view and a join point as AspectJ closure state. When run, it passes them to
 * AnalysisMainSymptomHelper.handleSymptomClick, ignores args and returns null.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnalysisMainSymptomHelper.handleSymptomClick((AnalysisMainSymptomHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

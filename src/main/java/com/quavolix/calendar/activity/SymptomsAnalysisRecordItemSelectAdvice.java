/*
 * Stores an activity, an AdapterView, a View, an int, a long and a JoinPoint, and on run forwards
 * all six to SymptomsAnalysisRecordActivity.onItemClickAspect.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import android.widget.AdapterView;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SymptomsAnalysisRecordItemSelectAdvice extends AroundClosure {
    public SymptomsAnalysisRecordItemSelectAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State needs six slots; slots 3 and 4 are boxed, so Conversions.intValue and
        // Conversions.longValue unbox them into the primitive parameters. The args given to run
        // are ignored.
        SymptomsAnalysisRecordActivity.onItemClickAspect((SymptomsAnalysisRecordActivity) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}

/*
 * Lets the around-advice run ABTestStatisticsFragment$4.onClickBody for one click, using the
 * listener, view and join point captured in state.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class KnowledgeClickClosure extends AroundClosure {
    public KnowledgeClickClosure(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        // The state must hold listener, view, join point in that order, or the casts fail.
        Object[] state = this.state;
        ABTestStatisticsFragment$4.onClickBody((ABTestStatisticsFragment$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

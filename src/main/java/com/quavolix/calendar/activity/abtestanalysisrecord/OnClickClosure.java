/*
 * Lets the around-advice run the fragment's own onClickBody for one click; state holds the
 * fragment, the clicked view and the join point.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ABTestStatisticsFragment.onClickBody((ABTestStatisticsFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

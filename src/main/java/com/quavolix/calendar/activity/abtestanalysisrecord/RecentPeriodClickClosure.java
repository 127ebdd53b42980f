/*
 * Carries one click for the around-advice: when run, it passes the captured listener, view and
 * join point to ABTestStatisticsFragment$5.onClickBody and returns null.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecentPeriodClickClosure extends AroundClosure {
    public RecentPeriodClickClosure(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ABTestStatisticsFragment$5.onClickBody((ABTestStatisticsFragment$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

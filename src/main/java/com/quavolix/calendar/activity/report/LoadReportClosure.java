/*
 * Closure that lets around advice proceed with PregnancyReportActivity.createDecimalFormat,
 * passing the captured activity, String and join point and returning that call's result.
 */
package com.quavolix.calendar.activity.report;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoadReportClosure extends AroundClosure {
    public LoadReportClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] params = this.state;
        return PregnancyReportActivity.createDecimalFormat((PregnancyReportActivity) params[0], (String) params[1], (JoinPoint) params[2]);
    }
}

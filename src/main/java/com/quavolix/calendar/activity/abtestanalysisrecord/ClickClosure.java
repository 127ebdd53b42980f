/*
 * Holds one click's listener, view and join point in its state array, so proceeding through the
 * around-advice runs finishActivityAdvice with them; run's args are ignored.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ABTestAnalysisActivity$1.finishActivityAdvice((ABTestAnalysisActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

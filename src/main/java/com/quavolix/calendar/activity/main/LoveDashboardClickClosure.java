/*
 * AspectJ around-closure holding the listener, view and join point in its state array; run casts
 * them back by position, calls LoveDashboardClickListener.onClickBody and returns null because
 * onClick is void.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoveDashboardClickClosure extends AroundClosure {
    public LoveDashboardClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public java.lang.Object run(Object[] state) {
        Object[] state2 = this.state;
        LoveDashboardClickListener.onClickBody((LoveDashboardClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}

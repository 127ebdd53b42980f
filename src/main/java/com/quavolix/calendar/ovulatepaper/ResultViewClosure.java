/*
 * AspectJ around-closure that unpacks its state array and runs the result activity's
 * handleViewClick with those values when the advice proceeds.
 */
package com.quavolix.calendar.ovulatepaper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResultViewClosure extends AroundClosure {
    public ResultViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] para) {
        // Slots are positional: 0 is the activity, 1 the clicked View, 2 the join point; the call
        // returns nothing, so run yields null.
        Object[] state = (Object[])this.state;
        OvulatePagerResultActivity ajc$this = (OvulatePagerResultActivity)state[0];
        View v = (View)state[1];
        JoinPoint thisJoinPoint = (JoinPoint)state[2];
        OvulatePagerResultActivity.handleViewClick(ajc$this, v, thisJoinPoint);
        return null;
    }
}

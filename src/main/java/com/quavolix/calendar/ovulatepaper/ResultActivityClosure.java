/*
 * AspectJ around-closure that unpacks its state array and runs the result activity's
 * createDecimalFormat with those values when the advice proceeds.
 */
package com.quavolix.calendar.ovulatepaper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResultActivityClosure extends AroundClosure {
    public ResultActivityClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] para) {
        // Slots are positional: 0 is the activity, 1 the String, 2 the join point; whoever builds
        // the array must keep this order.
        Object[] state = (Object[])this.state;
        OvulatePagerResultActivity ajc$this = (OvulatePagerResultActivity)state[0];
        String s = (String)state[1];
        JoinPoint thisJoinPoint = (JoinPoint)state[2];
        return OvulatePagerResultActivity.createDecimalFormat(ajc$this, s, thisJoinPoint);
    }
}

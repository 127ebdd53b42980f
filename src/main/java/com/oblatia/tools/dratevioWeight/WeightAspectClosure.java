/*
 * AspectJ around-closure whose run passes its captured state, a HomeScrollHelper, a string and the
 * join point, to HomeScrollHelper.handleJoinPoint.
 */
package com.oblatia.tools.dratevioWeight;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeightAspectClosure extends AroundClosure {
    public WeightAspectClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        return HomeScrollHelper.handleJoinPoint((HomeScrollHelper) this.state[0], (String) this.state[1], (JoinPoint) this.state[2]);
    }
}

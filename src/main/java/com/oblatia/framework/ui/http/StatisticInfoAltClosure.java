/*
 * Lets the AspectJ advice run the statinfo lookup for a request that has no prior value. run
 * ignores its arguments and calls getStatisticInfoAlt with the stored instance, context, URL and
 * join point at indexes 0 to 3.
 */
package com.oblatia.framework.ui.http;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure for the statinfo call that adds a missing value.
 */
public class StatisticInfoAltClosure extends AroundClosure {
    public StatisticInfoAltClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return HttpV2Interceptor.getStatisticInfoAlt( (HttpV2Interceptor) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}

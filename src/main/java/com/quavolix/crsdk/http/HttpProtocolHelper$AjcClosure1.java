/*
 * AspectJ around-closure that keeps the HttpProtocolHelper, its Context and the JoinPoint in its
 * state array. When run, it performs the statistic-info lookup through
 * getStatisticInfo_aroundBody0.
 */
package com.quavolix.crsdk.http;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HttpProtocolHelper$AjcClosure1 extends AroundClosure {
    public HttpProtocolHelper$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object helper = state[0];
        Object context = state[1];
        Object[] currentState = this.state;
        // Indexes must match the array built in fillProtocol. The args passed to run are not read.
        return HttpProtocolHelper.getStatisticInfo_aroundBody0((HttpProtocolHelper) helper, (Context) context, (JoinPoint) currentState[2]);
    }
}

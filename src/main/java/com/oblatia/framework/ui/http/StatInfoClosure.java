/*
 * Wraps the URL-based stat-info call as an AspectJ around-closure: run ignores its argument, reads
 * interceptor, context, URL and join point from the stored state in that fixed order, and
 * delegates to V2RequestInterceptor.getStatisticInfo.
 */
package com.oblatia.framework.ui.http;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StatInfoClosure extends AroundClosure{
    public StatInfoClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state)
    {
        Object[] local_state=this.state;

        V2RequestInterceptor ajc$this=(V2RequestInterceptor)local_state[0];
        Context context =(Context)local_state[1];
        String url = (String)local_state[2];

        JoinPoint thisJoinPoint = (JoinPoint)local_state[3];
        return V2RequestInterceptor.getStatisticInfo(ajc$this, context, url, thisJoinPoint);
    }
}

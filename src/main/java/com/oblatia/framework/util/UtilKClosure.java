/*
 * Four-slot around closure holding a Context, a boxed boolean, a ChannelUtil.StatInfoInterceptor
 * and the join point. run unboxes slot 1 with Conversions.booleanValue, passes everything in that
 * order to ChannelUtil.getStatInfoCallbackAdvice, and returns its result.
 */
package com.oblatia.framework.util;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that runs the original ChannelUtil.getStatInfoCallbackAdvice call.
 */
public class UtilKClosure extends AroundClosure{
    public UtilKClosure(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] allState) {
       Object[] this_state = this.state;
       Object this_arg0 = this_state[0]; // arg0:Context
       Object this_arg1 = this_state[1]; // arg1
       Object this_britch = this_state[2]; // britch:ChannelUtil.StatInfoInterceptor
       Object this_aspectJ_JoinPoint = this_state[3]; // aspectJ_JoinPoint:JoinPoint

        return ChannelUtil.getStatInfoCallbackAdvice((android.content.Context)this_arg0,org.aspectj.runtime.internal.Conversions.booleanValue(this_arg1),(com.oblatia.framework.util.ChannelUtil.StatInfoInterceptor)this_britch,(org.aspectj.lang.JoinPoint)this_aspectJ_JoinPoint);
    }
}

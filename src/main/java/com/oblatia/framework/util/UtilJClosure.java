/*
 * Same five-slot layout as UtilIClosure: Context, boxed boolean, function name,
 * StatInfoInterceptor and join point. Here the values go to ChannelUtil.buildStatInfoUrlAdvice.
 */
package com.oblatia.framework.util;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that runs the original ChannelUtil.buildStatInfoUrlAdvice call.
 */
public class UtilJClosure extends AroundClosure{
    public UtilJClosure(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] allState) throws Throwable {
       Object[] this_state = this.state;
       Object this_arg0 = this_state[0]; // arg0:Context
       Object this_arg1 = this_state[1]; // arg1
       Object this_funcName = this_state[2]; // funcName:String
       Object this_britch = this_state[3]; // britch:ChannelUtil.StatInfoInterceptor
       Object this_aspectJ_JoinPoint = this_state[4]; // aspectJ_JoinPoint:JoinPoint

        return ChannelUtil.buildStatInfoUrlAdvice((android.content.Context)this_arg0,org.aspectj.runtime.internal.Conversions.booleanValue(this_arg1),(String)this_funcName,(com.oblatia.framework.util.ChannelUtil.StatInfoInterceptor)this_britch,(org.aspectj.lang.JoinPoint)this_aspectJ_JoinPoint);
    }
}

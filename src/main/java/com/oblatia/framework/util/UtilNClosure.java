/*
 * Holds a Context, a service name string and a join point so an around advice can defer the call.
 * run casts them in that order and returns the result of ChannelUtil.getSystemServiceForOperator.
 */
package com.oblatia.framework.util;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that runs the original ChannelUtil.getSystemServiceForOperator call.
 */
public class UtilNClosure extends AroundClosure{
    public UtilNClosure(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] allState) {
       Object[] this_state = this.state;
       Object this_arg0 = this_state[0]; // arg0:Context
       Object this_arg1 = this_state[1]; // arg1:String
       Object this_aspectJ_JoinPoint = this_state[2]; // aspectJ_JoinPoint:JoinPoint

        return ChannelUtil.getSystemServiceForOperator((android.content.Context)this_arg0,(String)this_arg1,(org.aspectj.lang.JoinPoint)this_aspectJ_JoinPoint);
    }
}

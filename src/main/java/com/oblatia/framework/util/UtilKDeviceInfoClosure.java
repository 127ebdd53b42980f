/*
 * Holds a Context, a UniqueIdUtils.DEVICES_INFO value and a join point for an around advice. run
 * casts the three slots in order and returns what ChannelUtil.getDeviceInfoAdvice returns.
 */
package com.oblatia.framework.util;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that runs the original ChannelUtil.getDeviceInfoAdvice call.
 */
public class UtilKDeviceInfoClosure extends AroundClosure{
    public UtilKDeviceInfoClosure(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] allState) {
       Object[] this_state = this.state;
       Object this_arg0 = this_state[0]; // arg0:Context
       Object this_arg1 = this_state[1]; // arg1:DEVICES_INFO
       Object this_aspectJ_JoinPoint = this_state[2]; // aspectJ_JoinPoint:JoinPoint

        return ChannelUtil.getDeviceInfoAdvice((android.content.Context)this_arg0,(com.oblatia.sdk.core.UniqueIdUtils.DEVICES_INFO)this_arg1,(org.aspectj.lang.JoinPoint)this_aspectJ_JoinPoint);
    }
}

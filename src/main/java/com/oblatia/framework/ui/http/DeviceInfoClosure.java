/*
 * Packages the stat-info call that takes a context, a flag and a callback as an AspectJ
 * around-closure: run ignores its argument, unpacks the stored state array by position and
 * delegates to V2RequestInterceptor.getStatisticInfo.
 */
package com.oblatia.framework.ui.http;

import android.content.Context;

import com.oblatia.framework.util.ChannelUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DeviceInfoClosure extends AroundClosure{
    public DeviceInfoClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state)
    {
        Object[] local_state=this.state;

        // Slots must follow the order V2RequestInterceptor builds: interceptor, context, boxed
        // flag, callback, join point.
        V2RequestInterceptor ajc$this=(V2RequestInterceptor)local_state[0];
        Context context =(Context)local_state[1];
        boolean isV2 = Conversions.booleanValue(local_state[2]);
        ChannelUtil.StatInfoInterceptor callback = (ChannelUtil.StatInfoInterceptor)local_state[3];
        JoinPoint thisJoinPoint = (JoinPoint)local_state[4];

        return V2RequestInterceptor.getStatisticInfo( ajc$this,  context,  isV2,  callback,  thisJoinPoint);
    }
}

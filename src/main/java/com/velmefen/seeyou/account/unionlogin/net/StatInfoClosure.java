/*
 * Serves as an AspectJ around closure: when the advice proceeds, it unpacks the Context and
 * JoinPoint stored in its state array and returns the statistics string from
 * TravelerHttpProtocolHelper.fetchStatInfo.
 */
package com.velmefen.seeyou.account.unionlogin.net;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StatInfoClosure extends AroundClosure {

    public StatInfoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] _args = (Object[]) state;
        Context context = (Context) _args[0];
        JoinPoint thisJoinPoint = (JoinPoint) _args[1];
        return TravelerHttpProtocolHelper.fetchStatInfo(context, thisJoinPoint);
    }
}

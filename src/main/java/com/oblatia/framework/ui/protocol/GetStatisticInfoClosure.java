package com.oblatia.framework.ui.protocol;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetStatisticInfoClosure extends AroundClosure {
    public GetStatisticInfoClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The advised call itself: the statistic info for the host in state[2].
        return com.oblatia.framework.util.ChannelUtil.getStatisticInfo(((Context) state[1]), ((String) state[2]));
    }
}

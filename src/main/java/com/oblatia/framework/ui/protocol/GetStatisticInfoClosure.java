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
        return ProtocolWebViewImp.getStatisticInfo_aroundBody2(((ProtocolWebViewImp) state[0]), ((Context) state[1]), ((String) state[2]), ((JoinPoint) state[3]));
    }
}

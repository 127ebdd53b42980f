package com.oblatia.framework.statistics;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProtocolClosureT extends AroundClosure {
    public ProtocolClosureT(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state must be {controller, context, joinPoint}, matching the array built in
        // GaIntlController.getTcpCommonParams.
        return GaIntlController.getDeviceInfoA((GaIntlController) state[0], (Context) state[1], (JoinPoint) state[2]);
    }
}

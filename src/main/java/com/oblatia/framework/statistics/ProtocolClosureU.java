package com.oblatia.framework.statistics;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProtocolClosureU extends AroundClosure {
    public ProtocolClosureU(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state must be {controller, context, joinPoint}, matching the array built in
        // GaIntlController.getTcpCommonParams.
        return GaIntlController.getDeviceInfoB((GaIntlController) state[0], (Context) state[1], (JoinPoint) state[2]);
    }
}

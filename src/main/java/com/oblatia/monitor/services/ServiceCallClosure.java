package com.oblatia.monitor.services;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceCallClosure extends AroundClosure {
    public ServiceCallClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unlike the click closures, returns callService's result; state order is starter,
        // context, string, join point.
        return RemoteServiceStarter.callService((RemoteServiceStarter) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}

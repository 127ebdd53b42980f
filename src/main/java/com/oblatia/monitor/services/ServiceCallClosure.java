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
        // Unlike the click closures, returns the service looked up; state order is caller,
        // context, string, join point.
        return ((Context) state[1]).getSystemService((String) state[2]);
    }
}

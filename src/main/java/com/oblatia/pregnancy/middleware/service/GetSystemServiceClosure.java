/*
 * Lets AspectjUtil's location advice run QuavoLixPhoneService's TelephonyManager lookup: the state
 * array is built in listenForCalls as service, context, service name, join point, and run passes
 * these by index to getSystemServiceWrapper.
 */
package com.oblatia.pregnancy.middleware.service;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure running the getSystemService call of QuavoLixPhoneService.
 */
public class GetSystemServiceClosure extends AroundClosure {

    public GetSystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        QuavoLixPhoneService service = (QuavoLixPhoneService) state[0];
        Context context = (Context) state[1];
        String name = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return QuavoLixPhoneService.getSystemServiceWrapper(service, context, name, joinPoint);
    }
}

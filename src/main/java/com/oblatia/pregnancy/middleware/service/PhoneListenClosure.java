/*
 * Lets AspectjUtil's handleGlobalGetDeviceInfo advice run QuavoLixPhoneService's
 * TelephonyManager.listen registration. The state array is service, TelephonyManager, listener,
 * boxed event mask, join point; run unpacks it by index and calls listenWrapper.
 */
package com.oblatia.pregnancy.middleware.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * AspectJ closure running the TelephonyManager.listen call of QuavoLixPhoneService.
 */
public class PhoneListenClosure extends AroundClosure {

    public PhoneListenClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        QuavoLixPhoneService service = (QuavoLixPhoneService) state[0];
        TelephonyManager telephonyManager = (TelephonyManager) state[1];
        PhoneStateListener listener = (PhoneStateListener) state[2];
        Object eventsObject = state[3];
        // The event mask was boxed with Conversions.intObject to fit the Object array; intValue
        // turns it back into the int that listen needs.
        int events = Conversions.intValue(eventsObject);
        JoinPoint joinPoint = (JoinPoint) state[4];
        QuavoLixPhoneService.listenWrapper(service, telephonyManager, listener, events, joinPoint);
        return null;
    }
}

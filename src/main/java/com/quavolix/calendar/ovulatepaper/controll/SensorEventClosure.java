/*
 * Carries the manager, sensor event and join point for an AspectJ around advice. run ignores its
 * argument, unpacks the stored array by position and calls onSensorChangedBody.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import android.hardware.SensorEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SensorEventClosure extends AroundClosure {
    public SensorEventClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] closureState = this.state;
        OvulateLightManager.onSensorChangedBody((OvulateLightManager) closureState[0],(SensorEvent) closureState[1],(JoinPoint) closureState[2]);
        return null;
    }
}

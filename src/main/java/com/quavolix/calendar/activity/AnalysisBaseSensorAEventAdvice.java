/*
 * Holds a sensor handler, a SensorEvent and a JoinPoint, and on run hands all three to
 * AnalysisBaseSensorActivityHandlerA.handleSensorEvent.
 */
package com.quavolix.calendar.activity;

import android.hardware.SensorEvent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnalysisBaseSensorAEventAdvice extends AroundClosure {
    public AnalysisBaseSensorAEventAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 1 must hold a SensorEvent, not a View; any other non-null type throws
        // ClassCastException. The args given to run are ignored.
        AnalysisBaseSensorActivity.AnalysisBaseSensorActivityHandlerA.handleSensorEvent((AnalysisBaseSensorActivity.AnalysisBaseSensorActivityHandlerA) state[0], (SensorEvent) state[1], (JoinPoint) state[2]);
        return null;
    }
}

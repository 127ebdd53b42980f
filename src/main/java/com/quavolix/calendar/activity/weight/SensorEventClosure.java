/*
 * Around-closure that unpacks the sensor listener, the SensorEvent and the join point from its
 * saved state, passes them to SensorListener.handleSensorEvent and returns null, ignoring the run
 * arguments.
 */
package com.quavolix.calendar.activity.weight;

import android.hardware.SensorEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SensorEventClosure extends AroundClosure {
    public SensorEventClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnalysisLandscapeActivity.SensorListener.handleSensorEvent((AnalysisLandscapeActivity.SensorListener) state[0], (SensorEvent) state[1], (JoinPoint) state[2]);
        return null;
    }
}

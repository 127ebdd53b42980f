/*
 * Closure that replays a sensor callback: run casts its stored state to a ShakeSensorListener, the
 * SensorEvent and the JoinPoint, calls handleShake with them and returns null, without reading the
 * args passed in.
 */
package com.quavolix.calendar.activity.period;

import android.hardware.SensorEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodAnalysisOneSensorClosure extends AroundClosure {
    public PeriodAnalysisOneSensorClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShakeSensorListener.handleShake((ShakeSensorListener) state[0], (SensorEvent) state[1], (JoinPoint) state[2]);
        return null;
    }
}

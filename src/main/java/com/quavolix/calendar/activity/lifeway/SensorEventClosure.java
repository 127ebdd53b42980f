/*
 * Holds a captured sensor callback for around-advice; run forwards the stored listener, sensor
 * event and join point to onSensorChangedAdvice and returns null.
 */
package com.quavolix.calendar.activity.lifeway;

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
		// State order is listener at 0, event at 1, join point at 2, matching the construction
		// array.
		LifeWayAnalysisActivity.ShakeSensorListener.onSensorChangedAdvice(
				(LifeWayAnalysisActivity.ShakeSensorListener) state[0],
				(SensorEvent) state[1], (JoinPoint) state[2]);
		return null;
	}
}

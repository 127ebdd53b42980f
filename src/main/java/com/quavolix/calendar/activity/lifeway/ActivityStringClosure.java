/*
 * Holds a captured call for around-advice; run casts the four stored state entries and returns
 * whatever systemServiceAdvice returns, so the advice chain receives that value.
 */
package com.quavolix.calendar.activity.lifeway;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityStringClosure extends AroundClosure {
	public ActivityStringClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return LifeWayAnalysisActivity.systemServiceAdvice(
				(LifeWayAnalysisActivity) state[0],
				(LifeWayAnalysisActivity) state[1], (String) state[2],
				(JoinPoint) state[3]);
	}
}

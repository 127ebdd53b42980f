/*
 * Wraps a captured click so around-advice can resume it later: run forwards the stored listener,
 * view and join point to openAllRecordAdvice and returns null.
 */
package com.quavolix.calendar.activity.lifeway;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityClickClosure extends AroundClosure {
	public ActivityClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// State order must match the array passed at construction: listener at 0, view at 1, join
		// point at 2.
		LifeWayAnalysisActivity.OpenAllRecordClickListener.openAllRecordAdvice(
				(LifeWayAnalysisActivity.OpenAllRecordClickListener) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

/*
 * Holds a captured click for around-advice; run forwards the stored activity, view and join point
 * to onClickAdvice and returns null.
 */
package com.quavolix.calendar.activity.lifeway;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewClickClosure extends AroundClosure {
	public ViewClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		LifeWayAnalysisActivity.onClickAdvice(
				(LifeWayAnalysisActivity) state[0], (View) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}

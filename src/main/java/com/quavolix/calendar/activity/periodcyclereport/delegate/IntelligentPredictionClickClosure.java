/*
 * Runs PeriodCycleIntelligentPredictionDelegate.onClickAdvice with the delegate, view and
 * JoinPoint packed, in that order, by its onClick.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IntelligentPredictionClickClosure extends AroundClosure {
	public IntelligentPredictionClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Indices 0 to 2 must match the packing order; args is ignored and null stands for the
		// void result.
		PeriodCycleIntelligentPredictionDelegate.onClickAdvice((PeriodCycleIntelligentPredictionDelegate) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

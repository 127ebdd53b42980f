/*
 * Runs PeriodCycleFlowDelegate.onClickAdvice with the delegate, view and JoinPoint that its
 * onClick packed, in that order.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FlowDelegateClickClosure extends AroundClosure {
	public FlowDelegateClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// run ignores its own args and returns null because onClick is void.
		PeriodCycleFlowDelegate.onClickAdvice((PeriodCycleFlowDelegate) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

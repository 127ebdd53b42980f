/*
 * An AspectJ around-closure whose run, reached when the advice proceeds, unpacks state slots 0 to
 * 2 and calls PeriodCycleMenalgiaDelegate.handleHealthTestIconClick, returning null.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HealthTestClickClosure extends AroundClosure{
	public HealthTestClickClosure(Object[] args) {
		super(args);
	}
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		PeriodCycleMenalgiaDelegate.handleHealthTestIconClick((PeriodCycleMenalgiaDelegate)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	 }
}

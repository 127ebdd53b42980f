/*
 * An AspectJ around-closure whose run unpacks state slots 0 to 2 as listener, view and join point
 * and calls InputAgeClickListener.handleInputAgeClick, returning null.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InputAgeClickClosure extends AroundClosure{
	public InputAgeClickClosure(Object[] args) {
		super(args);
	}
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		InputAgeClickListener.handleInputAgeClick((InputAgeClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	 }
}

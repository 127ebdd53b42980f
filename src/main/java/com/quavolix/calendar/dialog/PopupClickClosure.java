/*
 * Unpacks a state array of WeightContentClickListener, View and JoinPoint, in that order, and runs
 * WeightContentClickListener.handleClick with them; run discards any result and returns null.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PopupClickClosure extends AroundClosure {
	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		WeightContentClickListener listener = (WeightContentClickListener)state[0];
		View v = (View)state[1];
		JoinPoint thisJoinPoint = (JoinPoint)state[2];
		WeightContentClickListener.handleClick(listener,v,thisJoinPoint);
	return null;}
	public PopupClickClosure(Object[] args) {
		super(args);
	}
}

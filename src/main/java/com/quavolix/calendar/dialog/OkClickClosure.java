/*
 * Carries the listener, view and join point packed by OkClickListener.onClick; when run, it passes
 * them in that order to OkClickListener.handleClick and returns null.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OkClickClosure extends AroundClosure {
	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		OkClickListener listener = (OkClickListener)state[0];
		View v = (View)state[1];
		JoinPoint thisJoinPoint = (JoinPoint)state[2];
		OkClickListener.handleClick(listener,v,thisJoinPoint);
	return null;}
	public OkClickClosure(Object[] args) {
		super(args);
	}
}

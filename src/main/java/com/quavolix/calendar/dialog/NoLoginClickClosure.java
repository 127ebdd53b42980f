/*
 * Unpacks a state array of MenalgiaContentClickListener, View and JoinPoint, in that order, and
 * runs MenalgiaContentClickListener.handleClick with them; any result is discarded and run returns
 * null.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NoLoginClickClosure extends AroundClosure {
	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		MenalgiaContentClickListener listener = (MenalgiaContentClickListener)state[0];
		View v = (View)state[1];
		JoinPoint thisJoinPoint = (JoinPoint)state[2];
		MenalgiaContentClickListener.handleClick(listener,v,thisJoinPoint);
	return null;}
	public NoLoginClickClosure(Object[] args) {
		super(args);
	}
}

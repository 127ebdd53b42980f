/*
 * An AspectJ around-closure that unpacks its stored state as listener, view and join point and
 * hands them to SuanleClickListener.onClickAdvice, returning null.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickHandlerClosure extends AroundClosure{
	public ClickHandlerClosure(Object[] args) {
		super(args);
	}
	 public Object run(Object[] args) {
		SuanleClickListener.onClickAdvice((SuanleClickListener)this.state[0],(View)this.state[1],(JoinPoint)this.state[2]);
		return null;
	}
}

/*
 * Adapts a click handler to AspectJ around advice: run unpacks the listener, view and join point
 * from the closure state and calls CancelClickListener.handleClick with them.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickActionClosureB extends AroundClosure {
	public ClickActionClosureB(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CancelClickListener.handleClick((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

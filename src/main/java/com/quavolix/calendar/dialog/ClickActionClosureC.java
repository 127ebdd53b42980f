/*
 * Adapts a click handler to AspectJ around advice: run unpacks the listener, view and join point
 * from the closure state and calls ConfirmClickListener.handleClick with them.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickActionClosureC extends AroundClosure {
	public ClickActionClosureC(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ConfirmClickListener.handleClick((ConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

/*
 * Carries the fragment, clicked view and join point from PingweiFragment.onClick; when the around
 * advice proceeds, run casts the state in that order and calls handleClick.
 */
package com.quavolix.calendar.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PingweiClickClosure extends AroundClosure {
	public PingweiClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		PingweiFragment.handleClick((PingweiFragment)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}

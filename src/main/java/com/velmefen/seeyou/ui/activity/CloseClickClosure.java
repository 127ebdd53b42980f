/*
 * Carries the listener, view and join point into AspectJ around advice. run unpacks them by index
 * 0, 1 and 2, calls CloseClickListener.onClickAdvice and returns null.
 */
package com.velmefen.seeyou.ui.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickClosure extends AroundClosure {

	public CloseClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CloseClickListener.onClickAdvice((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

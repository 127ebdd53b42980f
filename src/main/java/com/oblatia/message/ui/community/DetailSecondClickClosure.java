/*
 * Holds a listener, a view and a join point in its AroundClosure state; when advice proceeds, run
 * passes them in that order to RetryClickListener.onClickBody and returns null.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailSecondClickClosure extends AroundClosure {
	public DetailSecondClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		RetryClickListener.onClickBody((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

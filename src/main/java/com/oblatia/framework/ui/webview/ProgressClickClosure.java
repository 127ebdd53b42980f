/*
 * Runs the click body stored in the closure: it unpacks the listener, the clicked view and the
 * join point from the state array, passes them to ProgressClickListener.onClickBody, and returns
 * null.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProgressClickClosure extends AroundClosure {
	public ProgressClickClosure(Object[] args) { super(args); }
	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		ProgressClickListener.onClickBody((ProgressClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

/*
 * When run, ignores its arguments and calls ItemCloseListener.onClickBody with the listener, view
 * and join point held in its state array.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemCloseClosure extends AroundClosure {

	public ItemCloseClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] parms) {
		Object[] state = (Object[]) this.state;
		ItemCloseListener.onClickBody((ItemCloseListener)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}

/*
 * Lets the click advice run a close click later: run casts the stored state to listener, view and
 * join point, in that order, and calls SybeRoCloseListener.onClickBody.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SybeRoCloseClosure extends AroundClosure
{

	public SybeRoCloseClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		SybeRoCloseListener.onClickBody(((SybeRoCloseListener)state[0]),((View)state[1]),((JoinPoint)state[2]));
		return null;
	}
}

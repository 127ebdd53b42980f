/*
 * Unpacks the stored listener, view and join point and passes them to
 * TabClickListener.handleTabClick when run is called, always returning null.
 */
package com.quavolix.calendar.reduce.sport;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TabClickClosure extends AroundClosure {

	public TabClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TabClickListener.handleTabClick((TabClickListener)state[0],(View)state[1],(JoinPoint) state[2]);
		return null;
	}
}

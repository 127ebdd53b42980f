/*
 * Holds a ToggleClickListener, its clicked View and the JoinPoint in AroundClosure state; when
 * advice proceeds, run hands them to ToggleClickListener.handleClick, which toggles the row's
 * selection, and returns null.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToggleClickClosure extends AroundClosure {
	public ToggleClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ToggleClickListener.handleClick((ToggleClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

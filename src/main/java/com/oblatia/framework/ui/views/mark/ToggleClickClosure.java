/*
 * Around-advice closure that lets the aspect proceed into ToggleClickListener.handleToggle,
 * unpacking listener, view and join point in the order onClick packs them.
 */
package com.oblatia.framework.ui.views.mark;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToggleClickClosure extends AroundClosure {
	
	public ToggleClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ToggleClickListener.handleToggle((ToggleClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

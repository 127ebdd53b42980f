/*
 * Around-advice closure that lets the aspect proceed into MarkLayout.handleClick, unpacking
 * layout, view and join point in the order MarkLayout.onClick packs them.
 */
package com.oblatia.framework.ui.views.mark;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewIdClickClosure extends AroundClosure {
	
	public ViewIdClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MarkLayout.handleClick((MarkLayout) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

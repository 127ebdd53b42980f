/*
 * Closure handed to the click aspect: run unpacks the listener, view and join point stored at
 * construction, calls ConfirmClickListener.handleClick and returns null.
 */
package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmClickClosure extends AroundClosure {
	@Override
	public Object run(Object[] values) {
		Object[] state = this.state;
		ConfirmClickListener.handleClick((ConfirmClickListener) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}

	public ConfirmClickClosure(Object state[]) {
		super(state);
	}
}

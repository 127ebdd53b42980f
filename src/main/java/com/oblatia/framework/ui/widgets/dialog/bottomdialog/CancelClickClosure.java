package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure of CancelClickListener.onClick: state holds the listener, the clicked view and
 * the join point; running it runs the listener's body.
 */
public class CancelClickClosure extends AroundClosure {
	@Override
	public Object run(Object[] values) {
		Object[] state = this.state;
		CancelClickListener.handleClick((CancelClickListener) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}

	public CancelClickClosure(Object state[]) {
		super(state);
	}
}

/*
 * Closure for HeightDialog clicks: run unpacks the dialog, view and join point from its state,
 * calls HeightDialog.handleClick and returns null.
 */
package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HeightClickClosure extends AroundClosure {
	@Override
	public Object run(Object[] values) {
		Object[] state = this.state;
		HeightDialog.handleClick((HeightDialog) state[0], (View) state[1],
				(JoinPoint) state[2]);
		return null;
	}

	public HeightClickClosure(Object state[]) {
		super(state);
	}
}

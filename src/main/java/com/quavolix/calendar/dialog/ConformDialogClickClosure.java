/*
 * Lets AspectJFix's around advice proceed into ConformDialog.handleClick: run unpacks the dialog,
 * clicked view and join point that onClick stored.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConformDialogClickClosure extends AroundClosure {
	public ConformDialogClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		((ConformDialog) state[0]).handleClick((View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

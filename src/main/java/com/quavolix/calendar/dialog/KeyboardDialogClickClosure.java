/*
 * Lets AspectJFix's around advice proceed into TempNumKeyBoardDialog.handleClick: run unpacks the
 * dialog, clicked view and join point that onClick stored.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class KeyboardDialogClickClosure extends AroundClosure {
	public KeyboardDialogClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TempNumKeyBoardDialog.handleClick((TempNumKeyBoardDialog) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

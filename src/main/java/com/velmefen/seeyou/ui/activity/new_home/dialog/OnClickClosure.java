/*
 * AspectJ around-closure that keeps the dialog, the clicked view and the JoinPoint in its state
 * array and hands them to HomeGuideDialog.dismissOnLayoutClick.
 */
package com.velmefen.seeyou.ui.activity.new_home.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
	public OnClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		HomeGuideDialog.dismissOnLayoutClick((HomeGuideDialog) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

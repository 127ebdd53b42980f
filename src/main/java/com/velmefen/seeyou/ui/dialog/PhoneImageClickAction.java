/*
 * Closure handed to ClickAspect.aroundClick by PhoneImageVerificationDialog.onClick. Its run
 * ignores its argument and forwards the dialog, view and join point stored at construction to
 * dispatchClick.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneImageClickAction extends AroundClosure {

	public PhoneImageClickAction(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;

		PhoneImageVerificationDialog.dispatchClick((PhoneImageVerificationDialog) state[0], (View) state[1], (JoinPoint) state[2]);

		return null;
	}
}

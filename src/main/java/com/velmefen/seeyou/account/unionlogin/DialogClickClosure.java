/*
 * Around-closure for the AspectJ runtime that carries the dialog, clicked view and join point in
 * its state array and, when run, passes them to UnionLoginDialog.handleClick, returning null.
 */
package com.velmefen.seeyou.account.unionlogin;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogClickClosure extends AroundClosure {
	public DialogClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] paramArrayOfObject) {
		Object[] localObject = this.state;
		UnionLoginDialog.handleClick((UnionLoginDialog) localObject[0],
			(View) localObject[1], (JoinPoint) localObject[2]);
		return null;
	}
}

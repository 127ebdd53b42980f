/*
 * Closure whose run ignores its argument and forwards the listener, view and join point stored at
 * construction to ImageTipHelper.TabActiveClickListener.handleClick.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PopupSkinClickAction extends AroundClosure {

	public PopupSkinClickAction(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;

		ImageTipHelper.TabActiveClickListener.handleClick((ImageTipHelper.TabActiveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);

		return null;
	}
}

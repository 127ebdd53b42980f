/*
 * AspectJ around-closure whose run calls TitleBarClickListener.handleTitleClick with the listener,
 * view and join point stored in state slots 0 to 2, then returns null.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class RegisterActivityClickClosure extends AroundClosure {
	public RegisterActivityClickClosure(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
		TitleBarClickListener.handleTitleClick((TitleBarClickListener) this.state[0],(View) this.state[1],(org.aspectj.lang.JoinPoint) this.state[2]);
		return null;
	}
}

/*
 * AspectJ around-closure whose run calls BackClickListener.handleBackClick with the listener, view
 * and join point taken from state slots 0 to 2, then returns null.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class RegisterPhoneActivityBackClickClosure extends AroundClosure {
	public RegisterPhoneActivityBackClickClosure(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
        BackClickListener.handleBackClick((BackClickListener) this.state[0],(View) this.state[1],(org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
	}
}

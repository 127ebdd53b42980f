/*
 * AspectJ around-closure whose run calls ToRegisterClickListener.startRegisterActivity with the
 * listener, view and join point from state slots 0 to 2, then returns null to the advice.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class RegisterPhoneActivityToRegisterClickClosure extends AroundClosure {
	public RegisterPhoneActivityToRegisterClickClosure(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
		ToRegisterClickListener.startRegisterActivity((ToRegisterClickListener) this.state[0],(View) this.state[1],(org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
	}
}

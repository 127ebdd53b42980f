/*
 * AspectJ around-closure whose run calls RegisterPhoneCodeActivity.handleClick with the activity,
 * view and join point from state slots 0 to 2, then returns null.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class RegisterPhoneCodeActivityClickClosure extends AroundClosure {
	public RegisterPhoneCodeActivityClickClosure(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
        RegisterPhoneCodeActivity.handleClick((RegisterPhoneCodeActivity) this.state[0],(View) this.state[1],(org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
	}
}

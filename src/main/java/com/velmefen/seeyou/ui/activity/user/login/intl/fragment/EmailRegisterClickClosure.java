/*
 * Around-closure whose run ignores its arguments and passes the captured fragment, clicked view
 * and join point, from state slots 0 to 2, to the static handleClick.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmailRegisterClickClosure extends AroundClosure {

	public EmailRegisterClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		IntlEmailRegisterFragment.handleClick((IntlEmailRegisterFragment) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

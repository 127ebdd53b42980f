/*
 * Around-closure whose run ignores its arguments and calls onClick on the IntlResetPwdFragment
 * held in state[0], passing the view from state[1].
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResetPwdClickClosure extends AroundClosure {

	public ResetPwdClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		((IntlResetPwdFragment) state[0]).onClick((View) state[1]);
		return null;
	}
}

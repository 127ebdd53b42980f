/*
 * Around-closure whose run ignores its arguments and calls onClick on the IntlVerityCodeFragment
 * held in state[0], passing the view from state[1].
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VerityCodeClickClosure extends AroundClosure {

	public VerityCodeClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		((IntlVerityCodeFragment) state[0]).onClick((View) state[1]);
		return null;
	}
}

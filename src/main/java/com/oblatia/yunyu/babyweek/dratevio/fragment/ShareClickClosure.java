/*
 * Carries the fragment, clicked view and join point into the around advice and, when run, passes
 * them to the fragment's static onShareClick.
 */
package com.oblatia.yunyu.babyweek.dratevio.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareClickClosure extends AroundClosure {
	public ShareClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		HomeBaby3DFragment.onShareClick((HomeBaby3DFragment) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

/*
 * Replays a click by calling onClick on the View.OnClickListener in state[0] with the view in
 * state[1]; run ignores its argument and returns null.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SkinHomeFragmentCClickClosure extends AroundClosure {
	public SkinHomeFragmentCClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		((View.OnClickListener) state[0]).onClick((View) state[1]);

		return null;
	}
}

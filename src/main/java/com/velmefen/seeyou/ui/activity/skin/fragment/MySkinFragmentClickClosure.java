/*
 * Replays a stored retry click: run ignores its argument, passes the state's listener, view and
 * join point to SkinRetryClickListener.handleClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MySkinFragmentClickClosure extends AroundClosure {
	public MySkinFragmentClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SkinRetryClickListener.handleClick((SkinRetryClickListener)state[0],(View)state[1],(JoinPoint)state[2]);

		return null;
	}
}

/*
 * Replays the loading view's click: run passes the stored listener, view and join point to
 * SkinRankNotFreeRetryClickListener.handleClick, which reloads the paid list as a first load, and
 * returns null.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SkinRankNotFreeClickClosure extends AroundClosure {
	public SkinRankNotFreeClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SkinRankNotFreeRetryClickListener.handleClick((SkinRankNotFreeRetryClickListener)state[0],(View)state[1],(JoinPoint)state[2]);

		return null;
	}
}

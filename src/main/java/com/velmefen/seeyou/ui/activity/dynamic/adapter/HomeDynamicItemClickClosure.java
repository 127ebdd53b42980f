package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure for HomeDynamicItemClickListener.onClick. The state order is fixed: the
 * listener, the clicked view, then the join point.
 */
public class HomeDynamicItemClickClosure extends AroundClosure {
	public HomeDynamicItemClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		HomeDynamicItemClickListener thisObject = (HomeDynamicItemClickListener) state[0];
		View v = (View) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		HomeDynamicItemClickListener.onClickBody(thisObject, v, thisJoinPoint);
		return null;
	}
}

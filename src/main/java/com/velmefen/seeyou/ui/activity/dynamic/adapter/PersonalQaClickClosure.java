package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure for ItemClickListener.onClick. The state order is fixed: the
 * listener, the clicked view, then the join point.
 */
public class PersonalQaClickClosure extends AroundClosure {
	public PersonalQaClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ItemClickListener thisObject = (ItemClickListener) state[0];
		View v = (View) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		ItemClickListener.handleClick(thisObject, v, thisJoinPoint);
		return null;
	}
}
